package com.quareto.sociax.t4.android.lesson;

/**
 * A grid entry that spans both columns of the lesson grids (FragmentVideoLesson, FragmentStart).
 */
public class PostList {
}
