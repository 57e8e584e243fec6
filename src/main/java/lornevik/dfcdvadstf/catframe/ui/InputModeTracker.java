package lornevik.dfcdvadstf.catframe.ui;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import org.lwjgl.input.Keyboard;

/** Keeps track of whether the last input was from keyboard or mouse. */
@SideOnly(Side.CLIENT)
public final class InputModeTracker {
  private static boolean keyboardMode = false;

  private InputModeTracker() {}

  /** Should be called on every keyboard input event. */
  public static void onKeyboardInput() {
    // Only key presses count; releases and repeats with no key state are ignored, so letting go of
    // a key never switches mode.
    if (!Keyboard.getEventKeyState()) {
      return;
    }
    switch (Keyboard.getEventKey()) {
      // Only navigation keys switch to keyboard mode; typing letters leaves the current mode
      // unchanged.
      case Keyboard.KEY_TAB:
      case Keyboard.KEY_UP:
      case Keyboard.KEY_LEFT:
      case Keyboard.KEY_RIGHT:
      case Keyboard.KEY_DOWN:
        keyboardMode = true;
        break;
      default:
        break;
    }
  }

  /** Should be called on every mouse input event. */
  public static void onMouseInput() {
    // Any mouse event, including plain movement, switches back to mouse mode.
    keyboardMode = false;
  }

  /** @return {@code true} if the last input was from keyboard */
  public static boolean isKeyboardMode() {
    return keyboardMode;
  }
}
