/*
 * Abstract response type that adds nothing beyond the inherited "error" field.
 */
package app.model.response;

public abstract class ProfileResponse extends BaseResponse2 {
}
