package com.dortefen.ercar.utils;

/**
 * Marks the start of a share picture's download; the loading itself is done by the caller (ShareDialog.load).
 */
public class ImageUrlLoad {
}
