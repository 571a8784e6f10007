package com.norratec.aytTeacher.entity;

/**
 * A homework section; YzConstant keeps a list of them and SetStudentHomework sends an empty one.
 */
public class Sections {
}
