package com.norratec.aytTeacher.entity;

/**
 * Named only by YzConstant; no members are used.
 */
public class Books {
}
