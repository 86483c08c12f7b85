/*
 * Binds a course customization's student beans to RecyclerView cells, loading each avatar from
 * PhotoUrl and showing NickName, both read straight from the bean's fields. Cells have no
 * listeners, so taps do nothing here; the list is held by reference.
 */
package com.galvoto.lightning.adapter.customize;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galvoto.lightning.R;
import com.galvoto.lightning.bean.CourseCustomizationBean;

import java.util.List;

/**
 * Horizontal row of the coach's students on the course customization page: avatar and nickname.
 */
public class StudentAdapter extends RecyclerView.Adapter<StudentAdapter.StudentHolder> {
    private Context context;
    private List<CourseCustomizationBean.StudentsBean> students;

    public StudentAdapter(Context context, List<CourseCustomizationBean.StudentsBean> students) {
        this.context = context;
        this.students = students;
    }

    @Override
    public StudentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StudentHolder(LayoutInflater.from(context).inflate(R.layout.item_customize_student, parent, false));
    }

    @Override
    public void onBindViewHolder(StudentHolder holder, int position) {
        CourseCustomizationBean.StudentsBean student = students.get(position);
        // Both fields are set on every bind, so a recycled cell shows only its current student.
        holder.ivPhoto.setImageURI(student.PhotoUrl);
        holder.tvNickname.setText(student.NickName);
    }

    @Override
    public int getItemCount() {
        // A null list reports zero items.
        return students == null ? 0 : students.size();
    }

    static class StudentHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView ivPhoto;
        TextView tvNickname;

        StudentHolder(View itemView) {
            super(itemView);
            ivPhoto = (SimpleDraweeView) itemView.findViewById(R.id.iv_photo);
            tvNickname = (TextView) itemView.findViewById(R.id.tv_nickname);
        }
    }
}
