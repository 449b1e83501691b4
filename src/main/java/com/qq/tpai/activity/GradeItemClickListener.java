/*
 * Turns a tap on the grade list into a selected year and queues a UserGradeTask for the grade
 * screen.
 */
package com.qq.tpai.activity;

import android.view.View;
import android.widget.AdapterView;

class GradeItemClickListener implements AdapterView.OnItemClickListener
{

    final UserProfileGradeActicity activity;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The list has a non-selectable header, so the adapter index is the position minus the
        // header count: with one header, position 1 maps to index 0.
        int historyPs = position - activity.gradeListView.getHeaderViewsCount();
        activity.selectedGrade = activity.adapter.getYear(historyPs);
        activity.requestQueue.register(new UserGradeTask(activity, activity));
        // The grade screen calls release right after register; the major and real-name submit
        // handlers only register.
        activity.requestQueue.release();
    }

    GradeItemClickListener(UserProfileGradeActicity activity)
    {
        super();
        this.activity = activity;
    }
}
