package car.wuba.saas.media.video.wbvideo.model;

/**
 * Why the picture flow was opened: a new publish, or editing what is already published.
 */
public enum FunctionType {
    NormalPublish, EditFromHasPublish
}
