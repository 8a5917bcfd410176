/*
 * Shows one row per course with its capitalized name and document count, and opens a
 * CourseFragment for the tapped course. The inflating context is kept from onCreateViewHolder for
 * use by the click handler. The most recently opened fragment is kept so closeCourse can dismiss
 * it; until a course has been tapped, closeCourse does nothing.
 */
package in.soldatia.dlone.training.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import in.soldatia.dlone.R;
import in.soldatia.dlone.controller.Utils;
import in.soldatia.dlone.training.CourseFragment;
import in.soldatia.dlone.training.models.CourseModel;

import java.io.Serializable;
import java.util.ArrayList;

public class CourseAdapter extends RecyclerView.Adapter<CourseAdapter.CourseHolder> {
    private ArrayList<CourseModel> courseList;
    private Context context;
    private CourseFragment fragment;

    public CourseAdapter(ArrayList<CourseModel> courseList) {
        this.courseList = courseList;
    }

    @NonNull
    @Override
    public CourseHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Kept for the click handler, which casts it to FragmentActivity, so the RecyclerView must
        // be hosted by a FragmentActivity.
        context = viewGroup.getContext();
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.single_row_courses, viewGroup, false);
        return new CourseHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CourseHolder courseHolder, final int i) {
        CourseModel course = courseList.get(i);
        courseHolder.courseName.setText(Utils.capitalize(course.getCourseName()));
        // The count is the size of the document list, e.g. three documents show "3 Files".
        courseHolder.fileCount.setText(course.getDocumentList().size() + " Files");
        courseHolder.parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap creates a new fragment and overwrites the field, so closeCourse reaches
                // only the most recently opened one.
                fragment = new CourseFragment();
                Bundle bundle = new Bundle();
                // Passed as a Serializable argument, so CourseModel must implement Serializable or
                // this cast throws; the index is the one captured at bind time.
                bundle.putSerializable("course", (Serializable) courseList.get(i));
                fragment.setArguments(bundle);

                FragmentTransaction fragmentTransaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
                // Added with only a tag and no container view; commitAllowingStateLoss lets the
                // transaction go through even after the activity has saved its state, at the cost
                // of it not being restored.
                fragmentTransaction.add(fragment, "loading");
                fragmentTransaction.commitAllowingStateLoss();
            }
        });
    }

    public void closeCourse(){
        if (fragment != null)
            fragment.dismiss();
    }

    @Override
    public int getItemCount() {
        return courseList.size();
    }

    class CourseHolder extends RecyclerView.ViewHolder{
        private LinearLayout parent;
        private TextView courseName;
        private TextView fileCount;

        CourseHolder(@NonNull View itemView) {
            super(itemView);
            parent = itemView.findViewById(R.id.parent);
            courseName = itemView.findViewById(R.id.course_name);
            fileCount = itemView.findViewById(R.id.file_count);
        }
    }
}
