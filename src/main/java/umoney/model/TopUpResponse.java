package umoney.model;

/** The wallet's answer to a top-up, as parsed from its JSON. */
public class TopUpResponse {
}
