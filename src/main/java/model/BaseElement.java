package model;

import app.element.DataEvent;

/**
 * An element of the referral screen's horizontal lists (data-plus offers, promotions).
 */
public class BaseElement extends DataEvent {
}
