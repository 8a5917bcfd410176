/*
 * Shows one course's study materials in a bottom sheet and handles the storage permission that
 * downloads need. The CourseModel comes from the fragment arguments under "course" and feeds a
 * MaterialAdapter. With no arguments the sheet stays empty. When the adapter asks for permission
 * it hands over the tapped ImageView, which is kept so that a grant can replay that tap. The close
 * button does not dismiss the sheet itself. It sends the local "closeCourseSheet" broadcast that
 * CourseActivity's receiver handles.
 */
package in.soldatia.dlone.training;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import in.soldatia.dlone.R;
import in.soldatia.dlone.controller.Constants;
import in.soldatia.dlone.training.adapter.MaterialAdapter;
import in.soldatia.dlone.training.models.CourseModel;

import java.util.Objects;

public class CourseFragment extends BottomSheetDialogFragment implements MaterialAdapter.PermissionListener {

    private ImageView downloadImageView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_course_matterial, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            CourseModel  courseModel = (CourseModel) bundle.getSerializable("course");
            RecyclerView recyclerView = view.findViewById(R.id.material_list);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            MaterialAdapter adapter = new MaterialAdapter(courseModel);
            adapter.setPermissionListener(this);
            recyclerView.setAdapter(adapter);


            TextView courseName = view.findViewById(R.id.course_name);
            courseName.setText(courseModel.getCourseName());

            ImageView close = view.findViewById(R.id.close);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // requireNonNull makes a detached fragment fail here instead of passing a null
                    // Context to LocalBroadcastManager.
                    LocalBroadcastManager.getInstance(Objects.requireNonNull(getActivity())).sendBroadcast(new Intent("closeCourseSheet"));
                }
            });


        }
    }

    @Override
    public void onPermissionClick(ImageView imageView) {
        // Kept so the later result callback knows which download to restart.
        downloadImageView = imageView;
        // The fragment's own requestPermissions routes the answer to this fragment's
        // onRequestPermissionsResult, where the same request code is checked.
        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},Constants.STORAGE_PERMISSION);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode ==Constants.STORAGE_PERMISSION){
            // The current permission state is read again instead of grantResults. On a grant,
            // performClick runs the image view's own click listener, so the download goes ahead as
            // if the user had tapped again.
            if(ActivityCompat.checkSelfPermission(getActivity(),Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED){
                 downloadImageView.performClick();
            }

        }

    }


}
