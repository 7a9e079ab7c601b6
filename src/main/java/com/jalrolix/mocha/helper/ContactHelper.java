package com.jalrolix.mocha.helper;

public abstract class ContactHelper extends AppNavigator {
}
