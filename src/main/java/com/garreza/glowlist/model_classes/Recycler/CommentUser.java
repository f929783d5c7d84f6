package com.garreza.glowlist.model_classes.Recycler;

/**
 * The "user" of a reply. Nothing in it is read.
 */
public class CommentUser {
}
