/*
 * Displays a reservation's questions in a list, collects the answers entered through the adapter
 * and passes them to the hosting activity when the user sends them. The data wrapper arrives
 * through the fragment arguments; questions are ordered by their order value and digit answer
 * choices are sorted high to low before the adapter is built. Attaching a photo to a question runs
 * through a chain of permission checks, then the image picker, whose result is added to the
 * question remembered in lastUsedQuestionDefinition. The host must be an
 * AbstractWebserviceActivity, because the fragment calls into it for configuration, errors,
 * closing and answer delivery.
 */
package com.zendavio.basebookingapp.activities;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zendavio.basebookingapp.R;
import com.zendavio.basebookingapp.adapter.QuestionDefinitionAdapter;
import com.zendavio.basebookingapp.fragments.QuestionImageDialogFragment;
import com.zendavio.basebookingapp.tools.QuestionActivityDataWrapper;
import com.zendavio.cocosoftrestapi.entities.QuestionDefinition;
import com.zendavio.cocosoftrestapi.enums.AllowedAnswerOption;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;
import pl.tajchert.nammu.Nammu;
import pl.tajchert.nammu.PermissionCallback;

public class QuestionFragment extends Fragment {
    private QuestionActivityDataWrapper questionActivityDataWrapper;
    private ArrayList<QuestionDefinition> questionDefinitionArrayList;

    private QuestionDefinitionAdapter questionDefinitionAdapter;
    /**
     * Public result code constant; nothing in this class reads it.
     */
    public static final int ANSWERS_SENT = 9090;
    public static final String EXTRA_DATA_WRAPPER = "dataWrapper";

    /**
     * Stays null until onQuestionsAnswered is called; until then the send button's handler does
     * nothing.
     */
    private ArrayList<QuestionDefinitionAdapter.QuestionAnswerTemp> answers;

    /**
     * The wrapper is stored as a Serializable argument so onCreateView can read it back, also when
     * the fragment is recreated by the system.
     */
    public static QuestionFragment newInstance(QuestionActivityDataWrapper dataWrapper){
        QuestionFragment f = new QuestionFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_DATA_WRAPPER, dataWrapper);
        f.setArguments(bundle);

        return f;
    }

    /**
     * Casts the host, so attaching this fragment to any other activity type throws
     * ClassCastException on the first call.
     */
    public AbstractWebserviceActivity getParentActivity(){
        return ((AbstractWebserviceActivity) getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_question, container, false);

        questionActivityDataWrapper = (QuestionActivityDataWrapper) getArguments().getSerializable(EXTRA_DATA_WRAPPER);
        questionDefinitionArrayList = questionActivityDataWrapper.getQuestionDefinitionArrayList();
        // Sorts the wrapper's own list in place by ascending order; the subtraction gives e.g. 3 -
        // 1 = 2, so order 1 comes before order 3.
        Collections.sort(questionDefinitionArrayList, new Comparator<QuestionDefinition>() {
            @Override
            public int compare(QuestionDefinition lhs, QuestionDefinition rhs) {
                return lhs.getOrder()-rhs.getOrder();
            }
        });

        for(QuestionDefinition qd:questionDefinitionArrayList){
            if (qd.getAllowedAnswerOption() == AllowedAnswerOption.Digit){
                // Digit choices are sorted descending: rhs - lhs turns [1, 5, 3] into [5, 3, 1].
                // Other answer options are left untouched.
                Collections.sort(qd.getAllowedAnswerDigits(), new Comparator<Integer>() {
                    @Override
                    public int compare(Integer lhs, Integer rhs) {
                         return rhs - lhs;
                    }
                });
            }

        }

        // The per-question image limit comes from the host's runtime configuration, so that
        // configuration must be loaded before this view is built.
        int imageUploadLimit = getParentActivity().getRuntimeConfiguration().getGeneralConfiguration().getImageUploadLimit();
        questionDefinitionAdapter = new QuestionDefinitionAdapter(this,
                questionActivityDataWrapper.getReservation().getId(), questionDefinitionArrayList, imageUploadLimit);

        ListView listViewQuestions = (ListView) v.findViewById(R.id.questions_list_view);
        // Lets focusable widgets inside list rows take focus instead of the rows themselves.
        listViewQuestions.setItemsCanFocus(true);
        listViewQuestions.setAdapter(questionDefinitionAdapter);

        v.findViewById(R.id.questions_button_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSendAnswersClicked(v);
            }
        });

        v.findViewById(R.id.questions_button_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCloseClicked(v);
            }
        });

        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes temporary images left by the image picker when the fragment goes away.
        EasyImage.clearPublicTemp(getParentActivity());
    }

    /**
     * Keeps the answers and enables the send button; a later call replaces the earlier list.
     */
    public void onQuestionsAnswered(ArrayList<QuestionDefinitionAdapter.QuestionAnswerTemp> answers) {
        this.answers=answers;
        getView().findViewById(R.id.questions_button_send).setEnabled(true);
    }

    public void onSendAnswersClicked(View view){
        if(answers!=null){
            onReady(answers);
        }
    }

    private void onReady(ArrayList<QuestionDefinitionAdapter.QuestionAnswerTemp> answers) {
        getParentActivity().onQuestionsAnswered(answers);
    }

    public void onCloseClicked(View view) {
        getParentActivity().finish();
    }

    private QuestionDefinition lastUsedQuestionDefinition;

    /**
     * The chosen question is stored in a field so the permission callbacks and the later activity
     * result know where the photo belongs. Each granted permission re-enters this method, so the
     * checks run one by one (camera, then read, then write storage) until all pass and the chooser
     * opens. On API 33 and above the two storage checks are skipped.
     */
    public void onTakeAPhotoClicked(final QuestionDefinition qd) {
        lastUsedQuestionDefinition=qd;
        // ask for camera and (below Android 13, which grants neither) storage permissions one after another before opening the image chooser
        Nammu.init(getParentActivity());

        if (!Nammu.hasPermission(getParentActivity(), Manifest.permission.CAMERA)){
            Nammu.askForPermission(getParentActivity(), Manifest.permission.CAMERA, new PermissionCallback() {
                @Override
                public void permissionGranted() {
                    onTakeAPhotoClicked(lastUsedQuestionDefinition);
                }

                @Override
                public void permissionRefused() {
                    getParentActivity().showError(R.string.warning_camera_permission_missing, R.string.general_settings, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getParentActivity().openInstalledAppDetails();
                        }
                    });
                }
            });
        }
        else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && !Nammu.hasPermission(getParentActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)){
            Nammu.askForPermission(getParentActivity(), Manifest.permission.READ_EXTERNAL_STORAGE, new PermissionCallback() {
                @Override
                public void permissionGranted() {
                    onTakeAPhotoClicked(lastUsedQuestionDefinition);
                }

                @Override
                public void permissionRefused() {
                    getParentActivity().showError(R.string.warning_external_storage_permission_missing, R.string.general_settings, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getParentActivity().openInstalledAppDetails();
                        }
                    });
                }
            });
        }
        else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && !Nammu.hasPermission(getParentActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            Nammu.askForPermission(getParentActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionCallback() {
                @Override
                public void permissionGranted() {
                    onTakeAPhotoClicked(lastUsedQuestionDefinition);
                }

                @Override
                public void permissionRefused() {
                    getParentActivity().showError(R.string.warning_external_storage_permission_missing, R.string.general_settings, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getParentActivity().openInstalledAppDetails();
                        }
                    });
                }
            });
        }
        else {
            // The result arrives in onActivityResult of this fragment, because the fragment itself
            // is passed as the starting component.
            EasyImage.openChooser(this, getString(R.string.promt_image_pick), true);
        }
    }




    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards results to Nammu so the permissionGranted or permissionRefused callbacks
        // registered above are invoked.
        Nammu.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker errors are ignored silently; a successful pick adds the file to the last used
        // question.
        EasyImage.handleActivityResult(requestCode, resultCode, data, getParentActivity(), new DefaultCallback() {
            @Override
            public void onImagePickerError(Exception e, EasyImage.ImageSource source) {}

            @Override
            public void onImagePicked(File imageFile, EasyImage.ImageSource source) {
                onPhotoReturned(imageFile);
            }

            @Override
            public void onCanceled(EasyImage.ImageSource source) {
                super.onCanceled(source);
                // When the camera was cancelled, the file created for the shot is deleted if it
                // exists so no empty photo remains.
                if(source== EasyImage.ImageSource.CAMERA) {
                    File photoFile = EasyImage.lastlyTakenButCanceledPhoto(getParentActivity());
                    if(photoFile!=null) {
                        photoFile.delete();
                    }
                }
            }
        });
    }

    private void onPhotoReturned(File imageFile) {
        // Stores the image as a file URI string, which is also the key onDeleteImageClicked and
        // onImageClicked receive back.
        questionDefinitionAdapter.addImage(lastUsedQuestionDefinition,imageFile.toURI().toString());
    }

    /**
     * Delegates to the host's general configuration; it is public so other classes can query it.
     */
    public boolean hasValidCloudinaryCredentials() {
        return getParentActivity().getRuntimeConfiguration().getGeneralConfiguration().hasValidCloudinaryCredentials();
    }

    public void onImageClicked(QuestionDefinition qd, String imageUri) {
        QuestionImageDialogFragment imageDialogFragment = QuestionImageDialogFragment.newInstance(qd, imageUri);
        // Shown through the child fragment manager under the tag "image", so it is tied to this
        // fragment's lifecycle.
        imageDialogFragment.show(getChildFragmentManager(),"image");
    }

    public void onDeleteImageClicked(QuestionDefinition qd, String imageUri) {
        questionDefinitionAdapter.removeImage(qd,imageUri);
    }


}
