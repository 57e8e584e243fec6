// Stand-in for Minecraft 1.7.10's net.minecraft.util.ChatComponentTranslation (host game; not served).
package net.minecraft.util;

/** Text from the language files, its "%s" slots filled with the arguments' text. */
public class ChatComponentTranslation implements IChatComponent {

    private final String key;
    private final Object[] formatArgs;

    public ChatComponentTranslation(String key, Object... args) {
        this.key = key;
        this.formatArgs = args;
    }

    @Override
    public String func_150260_c() {
        Object[] texts = new Object[formatArgs.length];
        for (int i = 0; i < texts.length; i++) {
            Object arg = formatArgs[i];
            texts[i] = arg instanceof IChatComponent ? ((IChatComponent) arg).func_150260_c() : String.valueOf(arg);
        }
        return StatCollector.func_74837_a(key, texts);
    }
}
