/*
 * Abstract response type with no members of its own beyond the inherited error.
 */
package app.model.response;

public abstract class SearchResponse extends BaseResponse2 {
}
