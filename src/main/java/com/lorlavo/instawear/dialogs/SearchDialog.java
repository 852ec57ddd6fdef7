/*
 * A full-screen dialog that shows two choices in a wearable list and acts on a tap. One choice
 * opens the user profile screen. The other starts speech recognition, whose result returns to the
 * host activity rather than to this dialog. The dialog closes itself after either choice.
 */
package com.lorlavo.instawear.dialogs;

import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.v4.app.DialogFragment;
import android.support.wearable.view.WearableListView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lorlavo.instawear.R;
import com.lorlavo.instawear.UserProfileActivity;
import com.lorlavo.instawear.adapter.SearchAdapter;

public class SearchDialog extends DialogFragment implements WearableListView.ClickListener {
    /**
     * Row labels passed to SearchAdapter; onClick picks the action from each row view's tag, not
     * from this text.
     */
    String[] elements = {"Tags", "Profile"};
    private EditText mEditText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the theme changes, so the dialog covers the whole screen.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Holo_NoActionBar_Fullscreen);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.dialog_menu, container);


        WearableListView listView =
                (WearableListView) view.findViewById(R.id.wearable_list);
        listView.setAdapter(new SearchAdapter(getActivity(), elements));
        listView.setClickListener(this);

        return view;
    }

    static private final int SPEECH_REQUEST_CODE = 0;

    /**
     * Starts free-form speech recognition through the host activity, so the recognized text
     * arrives in that activity's onActivityResult with request code 0. The tapped row's shifted
     * number rides along as the "Request" extra.
     */
    private void displaySpeechRecognizer(int which) {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra("Request", which);
        intent.putExtra(
                RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        getActivity().startActivityForResult(intent, SPEECH_REQUEST_CODE);
    }

    @Override
    public void onClick(WearableListView.ViewHolder viewHolder) {
        // The tag is raised by one before the comparison: a tag of 1 becomes 2 and opens the
        // profile screen, while any other value, e.g. 0 becoming 1, goes to the speech recognizer
        // as the request number.
        Integer tag = (Integer) viewHolder.itemView.getTag();
        tag = ++tag;

        if(tag == 2){
            Intent intent = new Intent(getActivity(), UserProfileActivity.class);
            getActivity().startActivity(intent);
        }else {

            displaySpeechRecognizer(tag);
        }
        // Runs on both branches, so the dialog never stays open after a choice.
        dismiss();

    }

    @Override
    public void onTopEmptyRegionClick() {

    }
}
