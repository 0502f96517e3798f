/*
 * Maps the answer's "data" array straight to a list of Course, each holding just an id and a name.
 */
package co.classplus.app.data.model.videostore.course;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The API's answer with a list of courses.
 */
public class CourseListModel {
    /**
     * The JSON key is "data" while the Java name differs. Renaming the field is harmless, but
     * changing the annotation breaks parsing.
     */
    @SerializedName("data")
    private ArrayList<Course> courseList;

    public ArrayList<Course> getCourseList() {
        return courseList;
    }

    public static class Course {
        @SerializedName("id")
        private int id;
        @SerializedName("name")
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
