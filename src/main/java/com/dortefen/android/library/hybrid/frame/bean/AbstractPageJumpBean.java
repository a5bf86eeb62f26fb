package com.dortefen.android.library.hybrid.frame.bean;

import java.io.Serializable;

/**
 * Common base of the page jump beans, which travel in Intents as Serializable extras.
 */
public abstract class AbstractPageJumpBean implements Serializable {
}
