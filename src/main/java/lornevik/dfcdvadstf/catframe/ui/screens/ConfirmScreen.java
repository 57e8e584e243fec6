/*
 * Shows a yes/no prompt: a centered message, an optional detail block below it, and two
 * side-by-side buttons. Each button click reports true or false, together with confirmIndex, to
 * the parent callback. The layout is rebuilt in init each time the base class reinitializes, but
 * buttonDelayTicks survives re-init. disableButtons sets that delay, and tick counts it down and
 * re-enables both buttons when it reaches zero. Closing returns to the parent when the parent is
 * itself a GuiScreen, and otherwise falls back to the base close.
 */
package lornevik.dfcdvadstf.catframe.ui.screens;

import lornevik.dfcdvadstf.catframe.ui.Text;
import lornevik.dfcdvadstf.catframe.ui.components.Button;
import lornevik.dfcdvadstf.catframe.ui.components.MultiLineTextWidget;

import javax.annotation.Nullable;

import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.GuiYesNoCallback;

public class ConfirmScreen extends Screen {
    /**
     * SIDE_MARGIN is applied on both sides, so wrapped text gets field_146294_l minus 40.
     */
    private static final int SIDE_MARGIN = 20;
    private static final int MESSAGE_Y = 70;
    private static final int DETAIL_Y = 90;
    private static final int DETAIL_GAP = 2;
    private static final int BUTTON_GAP = 10;
    private static final int BUTTON_Y_ANCHOR = 96;
    private static final int BUTTON_BOTTOM_MARGIN = 26;

    protected final GuiYesNoCallback parentScreen;
    protected final Text message;
    @Nullable
    protected final Text detail;
    protected final int confirmIndex;
    protected final Text confirmButtonText;
    protected final Text cancelButtonText;

    @Nullable
    private Button confirmButton;
    @Nullable
    private Button cancelButton;
    /**
     * Remaining ticks before the buttons become usable; zero means no delay. It is kept across
     * init, so a delay set before display, or before a re-init, still holds on the rebuilt
     * buttons.
     */
    private int buttonDelayTicks;

    public ConfirmScreen(GuiYesNoCallback parentScreen, Text message, @Nullable Text detail, int confirmIndex) {
        this(parentScreen, message, detail, Text.translatable("gui.yes"), Text.translatable("gui.no"), confirmIndex);
    }

    public ConfirmScreen(GuiYesNoCallback parentScreen, Text message, @Nullable Text detail, @Nullable Text confirmButtonText, @Nullable Text cancelButtonText, int confirmIndex) {
        // A null message becomes an empty literal, both for the title passed up and for the stored
        // message, so init never sees null. Null button labels likewise fall back to gui.yes and
        // gui.no.
        super(message != null ? message : Text.literal(""));
        this.parentScreen = parentScreen;
        this.message = message != null ? message : Text.literal("");
        this.detail = detail;
        this.confirmButtonText = confirmButtonText != null ? confirmButtonText : Text.translatable("gui.yes");
        this.cancelButtonText = cancelButtonText != null ? cancelButtonText : Text.translatable("gui.no");
        this.confirmIndex = confirmIndex;
    }

    public ConfirmScreen(GuiYesNoCallback parentScreen, String message, @Nullable String detail, int confirmIndex) {
        this(parentScreen, Text.literal(message), detail != null ? Text.literal(detail) : null, confirmIndex);
    }

    @Override
    protected void init() {
        // Clamped to at least 1. For example, field_146294_l of 320 gives 280, while any value of
        // 40 or less gives 1.
        int textWidth = Math.max(1, this.field_146294_l - SIDE_MARGIN * 2);
        MultiLineTextWidget messageWidget = new MultiLineTextWidget(this.message);
        messageWidget.setMaxWidth(textWidth);
        messageWidget.setCentered(true);
        // Centers the widget from its measured width, which depends on the maximum width set just
        // above.
        messageWidget.setX((this.field_146294_l - messageWidget.getWidth()) / 2);
        messageWidget.setY(MESSAGE_Y);
        this.addRenderableOnly(messageWidget);

        if (this.detail != null && !this.detail.getString().isEmpty()) {
            MultiLineTextWidget detailWidget = new MultiLineTextWidget(this.detail);
            detailWidget.setMaxWidth(textWidth);
            detailWidget.setCentered(true);
            detailWidget.setX((this.field_146294_l - detailWidget.getWidth()) / 2);
            // The detail sits at y 90 unless the message wraps tall enough to reach it. A message
            // 27 high gives max(90, 70+27+2) = 99.
            detailWidget.setY(Math.max(DETAIL_Y, MESSAGE_Y + messageWidget.getHeight() + DETAIL_GAP));
            this.addRenderableOnly(detailWidget);
        }

        // Two 150-wide buttons plus the 10 gap span 310, so starting 155 left of center centers
        // the pair.
        int buttonsX = this.field_146294_l / 2 - 155;
        // Anchored at a sixth of field_146295_m plus 96, but never closer than 26 to the bottom. A
        // value of 240 gives min(136, 214) = 136, and 120 gives min(116, 94) = 94.
        int buttonsY = Math.min(this.field_146295_m / 6 + BUTTON_Y_ANCHOR, this.field_146295_m - BUTTON_BOTTOM_MARGIN);
        this.confirmButton = this.addRenderableWidget(Button.builder(this.confirmButtonText, button -> this.confirm(true)).pos(buttonsX, buttonsY).width(150).build());
        this.cancelButton = this.addRenderableWidget(Button.builder(this.cancelButtonText, button -> this.confirm(false)).pos(buttonsX + 150 + BUTTON_GAP, buttonsY).width(150).build());
        // Buttons are built fresh on each init, so a pending delay has to be reapplied to them
        // here.
        if (this.buttonDelayTicks > 0) {
            this.setButtonsActive(false);
        }
    }

    /**
     * This does not close the screen. With a null parentScreen, a click does nothing at all.
     */
    private void confirm(boolean result) {
        if (this.parentScreen != null) {
            this.parentScreen.func_73878_a(result, this.confirmIndex);
        }
    }

    public void disableButtons(int ticks) {
        // Negative ticks count as zero and re-enable at once. Before init the buttons are still
        // null, so only the counter is stored and init applies it.
        this.buttonDelayTicks = Math.max(0, ticks);
        this.setButtonsActive(this.buttonDelayTicks == 0);
    }

    public boolean areButtonsDelayed() {
        return this.buttonDelayTicks > 0;
    }

    @Override
    public void tick() {
        // Decrements only while positive, and re-enables on the tick that reaches zero; for
        // example, disableButtons(3) enables on the third tick.
        if (this.buttonDelayTicks > 0 && --this.buttonDelayTicks == 0) {
            this.setButtonsActive(true);
        }
    }

    private void setButtonsActive(boolean active) {
        if (this.confirmButton != null) {
            this.confirmButton.setActive(active);
        }
        if (this.cancelButton != null) {
            this.cancelButton.setActive(active);
        }
    }

    @Override
    public void onClose() {
        // The identity check avoids handing this same screen back to func_147108_a. A callback
        // that is not a GuiScreen falls back to the base close.
        if (this.parentScreen instanceof GuiScreen && this.parentScreen != this) {
            this.field_146297_k.func_147108_a((GuiScreen) this.parentScreen);
        } else {
            super.onClose();
        }
    }
}
