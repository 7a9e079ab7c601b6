package ui.adapter;
public class StaggeredListAdapter { }
