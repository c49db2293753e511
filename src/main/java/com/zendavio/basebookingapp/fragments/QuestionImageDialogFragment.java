/*
 * Shows one image from a question answer in a dialog without a title, together with a delete icon
 * tinted in the accent color. Tapping the icon opens a yes/no confirmation. On yes, the dialog
 * closes and the parent QuestionFragment is told which question definition and image URI to
 * delete. The dialog must be a child of a QuestionFragment, because the parent is cast to that
 * type.
 */
package com.zendavio.basebookingapp.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.zendavio.androidtools.ViewTools;
import com.zendavio.basebookingapp.R;
import com.zendavio.basebookingapp.activities.QuestionFragment;
import com.zendavio.basebookingapp.tools.GlideApp;
import com.zendavio.cocosoftrestapi.entities.QuestionDefinition;

public class QuestionImageDialogFragment extends DialogFragment {

    /**
     * Restored from the arguments in onCreateView and passed back to the parent by delete.
     */
    private QuestionDefinition qd;
    private String uri;

    /**
     * The definition and URI are stored in the arguments bundle, so they are available again when
     * the fragment is recreated.
     */
    public static QuestionImageDialogFragment newInstance(QuestionDefinition qd, String uri) {
        QuestionImageDialogFragment questionImageDialogFragment = new QuestionImageDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("qd", qd);
        bundle.putString("uri", uri);
        questionImageDialogFragment.setArguments(bundle);
        return questionImageDialogFragment;
    }

    /**
     * Throws a ClassCastException if the parent fragment is not a QuestionFragment, and returns
     * null when the dialog has no parent fragment.
     */
    private QuestionFragment getParentQuestionFragment() {
        return ((QuestionFragment) getParentFragment());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        qd = (QuestionDefinition) getArguments().getSerializable("qd");
        uri = getArguments().getString("uri");

        // request a window without the title
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        View v = inflater.inflate(R.layout.fragment_question_image_dialog, container, false);
        ImageView iv = (ImageView) v.findViewById(R.id.fragment_question_image_dialog_imageView_image);
        // Loads the image from the URI, shows a placeholder drawable until it arrives, and skips
        // the fade-in animation.
        GlideApp
                .with(this)
                .load(uri)
                .placeholder(R.drawable.ic_item_dummy)
                .dontAnimate()
                .into(iv);
        ImageView iv_delete = (ImageView) v.findViewById(R.id.fragment_question_image_dialog_imageView_delete);
        ViewTools.paintImageInView(iv_delete, getParentQuestionFragment().getResources()
                .getColor(R.color.accent));
        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDeleteClicked();
            }
        });
        return v;
    }

    public void delete() {
        // The dialog is dismissed first. The parent then receives the definition and URI to
        // remove.
        dismiss();
        getParentQuestionFragment().onDeleteImageClicked(qd, uri);
    }

    private void onDeleteClicked() {
        // The confirmation uses the parent activity as its context and that activity's dialog
        // style. Choosing no closes only the confirmation and leaves the image dialog open.
        AlertDialog.Builder builder = new AlertDialog.Builder(getParentQuestionFragment() .getParentActivity(),
                getParentQuestionFragment().getParentActivity().getDialogStyle());
        builder.setTitle(getString(R.string.question_image_delete_question));
        builder.setPositiveButton(R.string.general_yes,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        delete();
                    }
                });
        builder.setNegativeButton(R.string.general_no,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }
}
