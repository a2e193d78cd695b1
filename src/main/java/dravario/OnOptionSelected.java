package dravario;

/**
 * Hears which entry of an OptionDialog was tapped.
 */
public interface OnOptionSelected {

    void onOptionSelected(int position);
}
