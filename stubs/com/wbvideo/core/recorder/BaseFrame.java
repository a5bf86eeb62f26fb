// Stand-in for the wbvideo recorder SDK (com.wbvideo), which no registry serves: a camera frame (none come here).
package com.wbvideo.core.recorder;

public class BaseFrame {
}
