package app.model.response;

/**
 * Channel response with only the shared "error" field.
 */
public abstract class ChannelResponse extends BaseResponse2 {
}
