package umoney.model;

import java.io.Serializable;

/** What the completion screen is handed (argument "UMONEY_COMPLETE") after a wallet operation. */
public class UmoneyCompleteData implements Serializable {
}
