package spinnerwheel;

/**
 * Stand-in for the spinnerwheel widget's listener (a third-party library that no registry serves):
 * told when the wheel's current item changes.
 */
public interface OnWheelChangedListener {

    void onChanged(AbstractWheel wheel, int oldValue, int newValue);
}
