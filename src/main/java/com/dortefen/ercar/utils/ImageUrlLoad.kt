package com.dortefen.ercar.utils

/**
 * Marks where the share dialog starts loading its picture; the loading itself is done by the dialog through Glide.
 */
class ImageUrlLoad
