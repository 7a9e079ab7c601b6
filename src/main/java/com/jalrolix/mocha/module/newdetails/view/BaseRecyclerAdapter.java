package com.jalrolix.mocha.module.newdetails.view;
public interface BaseRecyclerAdapter { }
