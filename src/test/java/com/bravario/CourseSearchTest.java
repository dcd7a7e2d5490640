/*
 * Opens SearshActivity directly after a later start. It types a word until the course list has
 * loaded, picks the suggestion and opens the result. A second search screen must then show the
 * word in its history, so the history outlives the first activity.
 */
package com.bravario;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.EditText;

import com.bravario.activity.CurseListActivity;
import com.bravario.activity.SearshActivity;
import com.bravario.common.MyApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.StandInServer;

/** The course search (SearshActivity, registered; nothing in the program starts it). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class CourseSearchTest {
    private StandInServer server;

    @Before
    public void laterStart() throws Exception {
        server = Backend.start();
        MyApplication.setIsShowPrivacy(true);
        MyApplication.isFirstStart();
    }

    @After
    public void stop() {
        Backend.stop(server);
    }

    @Test
    public void aTypedWordFindsTheCourseAndIsKeptInTheHistory() {
        Backend.laterStart("zhangsan", "Zs123456");
        SearshActivity search = Robolectric.buildActivity(SearshActivity.class).setup().get();
        View root = search.getWindow().getDecorView();
        // The history is empty before the first search.
        assertNull(Backend.find(root, "历史搜索"));
        EditText word = search.findViewById(R.id.searsh_edittext);
        View suggestions = search.findViewById(R.id.tixing_listview);
        Backend.await(() -> { // the course list arrives after the screen opens; typing before that suggests nothing
            if (Backend.find(suggestions, "宪法基础知识") != null) return true;
            word.setText("宪法");
            return false;
        });
        // Choosing a suggestion runs the search, and the result-count text reports the single
        // match.
        Backend.tapItem(suggestions, "宪法基础知识");
        assertNotNull(Backend.find(root, "共搜索到1个结果"));
        // Opening the result starts the course's courseware list, which next checks.
        Backend.tapItem(search.findViewById(R.id.show_listview), "宪法基础知识");
        Backend.next(CurseListActivity.class);

        // A new instance, not a recreated one, so the history it shows must come from stored state
        // rather than from the first screen.
        SearshActivity again = Robolectric.buildActivity(SearshActivity.class).setup().get();
        assertNotNull(Backend.find(again.findViewById(R.id.flowlayout), "宪法基础知识"));
    }
}
