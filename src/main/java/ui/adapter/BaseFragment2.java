package ui.adapter;
public class BaseFragment2 extends androidx.fragment.app.Fragment { }
