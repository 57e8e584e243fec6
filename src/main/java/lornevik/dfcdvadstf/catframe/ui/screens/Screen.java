/*
 * Bridges GuiScreen's func_ callbacks to overridable lifecycle methods (init, tick, removed) and
 * to a tree of GuiEventListener children. The screen itself acts as the root container, spanning
 * the whole screen from the origin. Widgets live in two lists: children receive events through
 * ContainerEventHandler dispatch, renderables are drawn each frame, and addRenderableWidget puts
 * one object in both. Focus is held in focusedChild, which is reset on every initialization before
 * init builds the widgets and setInitialFocus picks a target. Mouse callbacks run the GuiScreen
 * handling first and then dispatch, while keyboard events reach ScreenKeyboardInput before the
 * superclass sees them.
 */
package lornevik.dfcdvadstf.catframe.ui.screens;

import lornevik.dfcdvadstf.catframe.ui.InputModeTracker;
import lornevik.dfcdvadstf.catframe.ui.Text;
import lornevik.dfcdvadstf.catframe.ui.components.Renderable;
import lornevik.dfcdvadstf.catframe.ui.components.events.CatFrameInputScreen;
import lornevik.dfcdvadstf.catframe.ui.components.events.ComponentPath;
import lornevik.dfcdvadstf.catframe.ui.components.events.ContainerEventHandler;
import lornevik.dfcdvadstf.catframe.ui.components.events.GuiEventListener;
import lornevik.dfcdvadstf.catframe.ui.components.events.ScreenKeyboardInput;
import lornevik.dfcdvadstf.catframe.ui.navigation.FocusNavigationEvent;
import lornevik.dfcdvadstf.catframe.ui.navigation.ScreenRectangle;
import lornevik.dfcdvadstf.catframe.ui.overlay.OverlayManager;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.item.ItemStack;
import org.lwjgl.input.Keyboard;

/**
 * GUI 页面基类：CatFrame 公开 GUI API 的起点。
 *
 * <p>类层级：Minecraft GUI -> GuiScreen -> {@link Screen} -> CatFrame GUI
 *
 * <p>{@code GuiScreen} 是 MCP 1.7.10 的 GUI 基类；{@code Screen} 在此基础上增加
 * <b>CatFrame 组件树</b>：{@code GuiEventListener} 事件派发、焦点（focus）管理、
 * 可渲染子组件（renderables）与 {@code Renderable} 渲染。
 *
 * <p>常用扩展点：
 * <ul>
 *   <li>{@link #init()}：创建控件；需要布局时把控件放入 renderables/children。</li>
 *   <li>{@link #addRenderableWidget}：控件既渲染又参与事件，例如 {@code Button}/{@code EditBox}。</li>
 *   <li>{@link #addRenderableOnly}：只渲染不响应事件，例如背景图/装饰。</li>
 * </ul>
 */
public abstract class Screen extends GuiScreen implements GuiEventListener, ContainerEventHandler, CatFrameInputScreen {
    /**
     * 屏幕标题。供 API 使用者在需要时读取当前页面标题。
     */
    protected final Text title;

    /**
     * 所有参与事件处理的子组件（GuiEventListener）。由容器接口 ContainerEventHandler 使用。
     */
    private final java.util.List<GuiEventListener> children = new java.util.ArrayList<GuiEventListener>();
    /**
     * 需要渲染的子组件列表（GuiEventListener）。
     */
    private final java.util.List<GuiEventListener> renderables = new java.util.ArrayList<GuiEventListener>();
    /**
     * 当前获得焦点的子组件。
     */
    @Nullable
    private GuiEventListener focusedChild;
    /**
     * Only stored and read through setDragging and isDragging; nothing in this class changes it
     * otherwise.
     */
    private boolean dragging;

    protected Screen(Text title) {
        this.title = title;
    }

    protected Screen(String title) {
        this(Text.literal(title));
    }

    public Text getTitle() {
        return this.title;
    }

    public Minecraft getMinecraft() {
        return this.field_146297_k;
    }

    public FontRenderer getFont() {
        return this.field_146289_q;
    }

    /**
     * GuiScreen 约定的初始化入口。
     *
     * <p>流程：先清理 CatFrame 组件树与焦点 -> 调 {@link #init()} -> 再设置默认初始焦点。
     */
    @Override
    public void func_73866_w_() {
        // Widgets are cleared first so that a repeated initialization rebuilds the lists instead
        // of appending duplicates.
        this.clearWidgets();
        // clearWidgets leaves focusedChild untouched, so focus is dropped separately; otherwise it
        // would still point at a widget from the discarded tree.
        this.clearFocus();
        this.init();
        // Runs after init so the widgets it may target already exist.
        this.setInitialFocus();
    }

    /**
     * 屏幕初始化。
     */
    protected void init() {
    }

    /**
     * GuiScreen 约定的每 tick 更新入口。
     */
    @Override
    public void func_73876_c() {
        this.tick();
    }

    /**
     * 每 tick 更新。
     */
    public void tick() {
    }

    /**
     * GuiScreen 约定的移除入口。
     */
    @Override
    public void func_146281_b() {
        this.removed();
    }

    /**
     * 屏幕被移除。
     */
    public void removed() {
    }

    /**
     * 添加“会渲染、也会响应事件”的控件。
     *
     * <p>只有实现 {@code Renderable} 的控件才会被绘制。
     */
    protected <T extends GuiEventListener> T addRenderableWidget(T widget) {
        // ArrayList accepts duplicates, so adding the same widget twice makes it draw twice and
        // receive each event twice.
        this.renderables.add(widget);
        this.children.add(widget);
        return widget;
    }

    /**
     * 只添加需要响应事件的控件，不加入渲染列表。
     */
    protected <T extends GuiEventListener> T addWidget(T widget) {
        this.children.add(widget);
        return widget;
    }

    /**
     * 添加“只渲染、不响应事件”的对象，例如背景图、装饰组件。
     *
     * <p>对象必须实现 {@code GuiEventListener} 接口，但不会参与事件分发。
     */
    protected <T extends GuiEventListener> T addRenderableOnly(T renderable) {
        this.renderables.add(renderable);
        return renderable;
    }

    /**
     * 移除控件。
     */
    protected void removeWidget(GuiEventListener widget) {
        // List.remove drops only the first matching entry. Focus is cleared before the child is
        // removed, so focusedChild never refers to a widget outside children.
        this.renderables.remove(widget);
        if (this.focusedChild == widget) {
            this.clearFocus();
        }
        this.children.remove(widget);
    }

    /**
     * 清空所有 CatFrame 组件。
     */
    protected void clearWidgets() {
        // Does not touch focus; callers that also need focus reset call clearFocus, as
        // func_73866_w_ does.
        this.renderables.clear();
        this.children.clear();
    }


    /**
     * 生成物品 tooltip 文本：首行使用物品稀有度颜色，其余行为灰色。
     */
    public static java.util.List<String> getTooltipFromItem(Minecraft mc, ItemStack itemStack) {
        // The list returned by func_82840_a is edited in place and returned as-is.
        java.util.List<String> lines = itemStack.func_82840_a(mc.field_71439_g, mc.field_71474_y.field_82882_x);
        for (int i = 0; i < lines.size(); i++) {
            lines.set(i, (i == 0 ? itemStack.func_77953_t().field_77937_e : net.minecraft.util.EnumChatFormatting.GRAY.toString()) + lines.get(i));
        }
        return lines;
    }

    @Override
    public java.util.List<? extends GuiEventListener> children() {
        // Returns the backing list itself, so dispatch sees widgets added or removed later.
        return this.children;
    }

    /**
     * GuiScreen 约定的总渲染入口。
     *
     * <p>输入：mouseX/mouseY 是屏幕坐标；partialTick 是 Minecraft 传入的插值时间。
     *
     * <p>渲染顺序：
     *
     * <ol>
     *   <li>{@link #renderBackground(int, int, float)}：默认使用原版背景。</li>
     *   <li>遍历 renderables：跳过不可见控件；实现 {@code Renderable} 的控件调用 {@code extractRenderState}。</li>
     *   <li>调用 {@link GuiScreen#func_73863_a(int, int, float)}：保留原版 GuiScreen 的渲染。</li>
     * </ol>
     *
     * <p>注意：如果控件位置在 init 后会变化，需要在控件自身的 {@code setX/setY} 或更新逻辑中处理；
     *
     * <p>本方法只负责把当前位置画出来。
     */
    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        // Background first, then renderables in insertion order so later entries draw over earlier
        // ones, then the superclass last so its own drawing lands on top.
        this.renderBackground(mouseX, mouseY, partialTicks);
        for (int i = 0; i < this.renderables.size(); i++) {
            GuiEventListener renderable = this.renderables.get(i);
            // Invisible entries and entries that are not Renderable are skipped without being
            // removed from the list.
            if (renderable.isVisible() && renderable instanceof Renderable) {
                ((Renderable) renderable).extractRenderState(lornevik.dfcdvadstf.catframe.ui.GuiGraphicsExtractor.getInstance(), mouseX, mouseY, partialTicks);
            }
        }
        super.func_73863_a(mouseX, mouseY, partialTicks);
    }

    /**
     * 渲染屏幕背景。
     *
     * <p>默认调用 {@link #func_146276_q_()}，即原版默认背景；子类可重写。
     */
    protected void renderBackground(int mouseX, int mouseY, float partialTicks) {
        this.func_146276_q_();
    }

    /**
     * GuiScreen 约定的鼠标按下入口。
     *
     * <p>整体流程：
     * <ol>
     *   <li>记录当前为鼠标输入模式。</li>
     *   <li>调用父类 GuiScreen 以维护原版 Minecraft 事件。</li>
     *   <li>把按下事件派发给 CatFrame 组件树。</li>
     * </ol>
     *
     * <p>这一步不要绕过父类，否则原版 Minecraft 逻辑可能丢失。
     */
    @Override
    protected void func_73864_a(int mouseX, int mouseY, int mouseButton) {
        // Input mode is recorded before any handler runs, so widgets reacting to this click see
        // mouse mode.
        InputModeTracker.onMouseInput();
        super.func_73864_a(mouseX, mouseY, mouseButton);
        dispatchMouseClicked(mouseX, mouseY, mouseButton);
    }

    /**
     * GuiScreen 约定的鼠标释放入口。
     *
     * <p>整体流程：
     * <ol>
     *   <li>记录当前为鼠标输入模式。</li>
     *   <li>调用父类 GuiScreen 以维护原版 Minecraft 事件。</li>
     *   <li>把释放事件派发给 CatFrame 组件树。</li>
     * </ol>
     *
     * <p>这一步不要绕过父类，否则原版 Minecraft 逻辑可能丢失。
     */
    @Override
    protected void func_146286_b(int mouseX, int mouseY, int state) {
        InputModeTracker.onMouseInput();
        super.func_146286_b(mouseX, mouseY, state);
        dispatchMouseReleased(mouseX, mouseY, state);
    }

    /**
     * GuiScreen 约定的鼠标拖拽入口。
     *
     * <p>整体流程：
     * <ol>
     *   <li>调用父类 GuiScreen 以维护原版 Minecraft 事件。</li>
     *   <li>把拖拽事件派发给 CatFrame 组件树。</li>
     * </ol>
     *
     * <p>这一步不要绕过父类，否则原版 Minecraft 逻辑可能丢失。
     */
    @Override
    protected void func_146273_a(int mouseX, int mouseY, int clickedMouseButton, long timeSinceLastClick) {
        // Unlike click and release, dragging does not update InputModeTracker.
        super.func_146273_a(mouseX, mouseY, clickedMouseButton, timeSinceLastClick);
        dispatchMouseDragged(mouseX, mouseY, clickedMouseButton, timeSinceLastClick);
    }

    /**
     * GuiScreen 约定的鼠标滚轮入口。
     *
     * <p>整体流程：
     * <ol>
     *   <li>调用父类 GuiScreen 以维护原版 Minecraft 事件。</li>
     *   <li>读取 1.7.10 Mouse 滚轮事件，并转换到当前 GuiScreen 坐标。</li>
     *   <li>把滚轮方向统一为 1 / -1 后派发给 CatFrame 组件树。</li>
     * </ol>
     *
     * <p>这一步不要绕过父类，否则原版 Minecraft 逻辑可能丢失。
     */
    @Override
    public void func_146274_d() {
        super.func_146274_d();
        // The wheel delta is read from the current LWJGL mouse event, so this must run inside the
        // event handling that super started.
        int wheel = org.lwjgl.input.Mouse.getEventDWheel();
        if (wheel != 0) {
            // Scales display coordinates to screen coordinates. For example, event x 800,
            // field_146294_l 427 and field_71443_c 854 give 800*427/854 = 400.
            int mouseX = org.lwjgl.input.Mouse.getEventX() * this.field_146294_l / this.field_146297_k.field_71443_c;
            // LWJGL measures y from the bottom, so it is flipped. With field_146295_m 240 and
            // field_71440_d 480, event y 0 maps to 239 and event y 480 maps to -1.
            int mouseY = this.field_146295_m - org.lwjgl.input.Mouse.getEventY() * this.field_146295_m / this.field_146297_k.field_71440_d - 1;
            // Only the sign of the delta is kept, so one event of any magnitude scrolls by exactly
            // one step.
            dispatchMouseScrolled(mouseX, mouseY, wheel > 0 ? 1 : -1);
        }
    }

    /**
     * 转发 Minecraft 原生键盘事件：记录键盘输入模式，把当前键盘事件交给 ScreenKeyboardInput
     * 派发到事件根，然后交给父类处理原版逻辑。
     */
    @Override
    public void func_146282_l() {
        InputModeTracker.onKeyboardInput();
        // The component tree sees the key before the superclass handles it.
        ScreenKeyboardInput.handleCurrentEvent(this.getEventRoot());
        super.func_146282_l();
    }

    /**
     * Escape（keyCode 1）在本界面为当前界面时关闭它，随后把按键派发给组件树。
     */
    @Override
    protected void func_73869_a(char typedChar, int keyCode) {
        // Closes only when shouldCloseOnEsc allows it and field_71462_r is this screen. The key is
        // still dispatched afterwards, even though the screen has just closed.
        if (keyCode == Keyboard.KEY_ESCAPE && this.shouldCloseOnEsc() && this.field_146297_k.field_71462_r == this) {
            this.onClose();
        }
        this.dispatchKeyTyped(typedChar, keyCode);
    }

    @Override
    public boolean keyPressed(int keyCode) {
        // Forwards to the container dispatch, which routes the key through the children of this
        // screen.
        return this.dispatchKeyPressed(keyCode);
    }

    @Override
    public boolean keyReleased(int keyCode) {
        return this.dispatchKeyReleased(keyCode);
    }

    @Override
    public boolean charTyped(char codePoint) {
        return this.dispatchCharTyped(codePoint);
    }

    /**
     * 返回事件树的根节点，默认为屏幕自身。
     */
    @Override
    @Nullable
    public GuiEventListener getEventRoot() {
        // Subclasses may return another listener so keyboard input from func_146282_l is routed
        // there instead.
        return this;
    }

    /**
     * 返回 true：键盘事件由本屏幕自行派发给组件树。
     */
    @Override
    public boolean handlesKeyboardDispatchInternally() {
        return true;
    }

    /**
     * 按 Escape 是否需要关闭此界面。
     */
    public boolean shouldCloseOnEsc() {
        return true;
    }

    /**
     * 手动关闭界面。
     *
     * <p>默认把当前界面设为 null，关闭本界面。
     */
    public void onClose() {
        this.field_146297_k.func_147108_a(null);
    }

    /**
     * 界面打开时是否需要暂停单机世界。
     */
    public boolean isPauseScreen() {
        return true;
    }

    public boolean func_73868_f() {
        // Pauses when either this screen asks for it or OverlayManager reports a pausing overlay.
        return this.isPauseScreen() || OverlayManager.INSTANCE.isPausingGame();
    }

    /**
     * 设置默认初始焦点。
     *
     * <p>父类默认不选中任何控件；子类可重写并调用 {@link #setInitialFocus(GuiEventListener)}。
     */
    protected void setInitialFocus() {
    }

    /**
     * 把初始焦点交给target。
     */
    protected void setInitialFocus(GuiEventListener target) {
        // If the target yields no focus path, the existing focus is left as it was.
        ComponentPath path = target.nextFocusPath(new FocusNavigationEvent.TabNavigation(true));
        if (path != null) {
            this.clearFocus();
            // The target's path is prefixed with this screen so focus is applied from the root
            // down.
            ComponentPath.path(this, path).applyFocus(true);
        }
    }

    /**
     * 清除当前焦点。
     */
    public void clearFocus() {
        this.setFocused((GuiEventListener) null);
    }

    @Override
    @Nullable
    public ComponentPath nextFocusPath(FocusNavigationEvent event) {
        return this.nextFocusPathInContainer(event);
    }

    @Override
    @Nullable
    public GuiEventListener getFocused() {
        return this.focusedChild;
    }

    @Override
    public void setFocused(@Nullable GuiEventListener focused) {
        // Returning early avoids toggling focus off and back on for the same child.
        if (this.focusedChild == focused) {
            return;
        }
        if (this.focusedChild != null) {
            // The old child is unfocused before the new one is focused, so at most one child
            // reports focus from this container.
            this.focusedChild.setFocused(false);
        }
        this.focusedChild = focused;
        if (focused != null) {
            focused.setFocused(true);
        }
    }

    @Override
    public boolean isDragging() {
        return this.dragging;
    }

    @Override
    public void setDragging(boolean dragging) {
        this.dragging = dragging;
    }

    @Override
    public boolean isFocused() {
        // Both focus flag methods defer to the ContainerEventHandler defaults rather than to
        // focusedChild.
        return ContainerEventHandler.super.isFocused();
    }

    @Override
    public void setFocused(boolean focused) {
        ContainerEventHandler.super.setFocused(focused);
    }

    @Override
    public int getX() {
        // As the root, the screen sits at the origin; its position setters are ignored.
        return 0;
    }

    @Override
    public void setX(int x) {
    }

    @Override
    public int getY() {
        return 0;
    }

    @Override
    public void setY(int y) {
    }

    @Override
    public int getWidth() {
        // Width and height track field_146294_l and field_146295_m, so they follow any change to
        // those fields.
        return this.field_146294_l;
    }

    @Override
    public int getHeight() {
        return this.field_146295_m;
    }

    @Override
    public boolean isVisible() {
        // Always visible and active, and its setters do nothing, so the root can never be hidden
        // or disabled.
        return true;
    }

    @Override
    public void setVisible(boolean visible) {
    }

    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public void setActive(boolean active) {
    }

    @Override
    public boolean isMouseOver(int mouseX, int mouseY) {
        // Reports any point as inside, so every mouse event reaches the container dispatch
        // regardless of position.
        return true;
    }

    @Override
    public ScreenRectangle getRectangle() {
        // A new rectangle is built on each call from the current field_146294_l and
        // field_146295_m.
        return new ScreenRectangle(0, 0, this.field_146294_l, this.field_146295_m);
    }
}
