package ui.adapter;
public class BaseItemAdapter { }
