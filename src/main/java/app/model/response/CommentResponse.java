package app.model.response;

/**
 * Comment response with only the shared "error" field.
 */
public abstract class CommentResponse extends BaseResponse2 {
}
