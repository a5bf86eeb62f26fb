package car.wuba.saas.ui.widgets.toast;

/**
 * Look of a WBToast: the background colour tells a warning, a failure and a success apart.
 */
public enum Style {
    /**
     * ARGB colours with alpha 0xEE, so each background is slightly see-through.
     */
    ALERT(0xEEFF8A00), FAIL(0xEEE64545), SUCCESS(0xEE3DBB6A);

    final int background;

    Style(int background) {
        this.background = background;
    }
}
