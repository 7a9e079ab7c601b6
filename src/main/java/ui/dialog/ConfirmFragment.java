package ui.dialog;
public class ConfirmFragment extends androidx.fragment.app.DialogFragment { }
