// Stand-in for Minecraft 1.7.10's net.minecraft.client.main.Main (host game; not served).
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import net.minecraft.client.Minecraft;

/**
 * The client start: {@code --gameDir DIR} (default {@code run}). Boots the client, opens the
 * single-player world "world", ticks 20 times a second and sends each line of standard input as
 * the player's chat ('/' for a command); at the end of the input, or when the server stops, it
 * leaves the world.
 */
public class Main {

    public static void main(String[] args) throws InterruptedException {
        File gameDir = new File("run");
        for (int i = 0; i + 1 < args.length; i += 2) {
            if ("--gameDir".equals(args[i])) {
                gameDir = new File(args[i + 1]);
            }
        }
        Minecraft mc = Minecraft.boot(gameDir);
        mc.openWorld("world");
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line; (line = in.readLine()) != null;) {
                    lines.add(line);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            lines.add("\u0000");
        }, "Chat input");
        reader.setDaemon(true);
        reader.start();
        boolean open = true;
        while (open && mc.func_71401_C().func_71278_l()) {
            long start = System.currentTimeMillis();
            mc.runTick();
            for (String line; open && mc.func_71401_C().func_71278_l() && (line = lines.poll()) != null;) {
                if (line.equals("\u0000")) {
                    open = false;
                } else if (!line.trim().isEmpty()) {
                    mc.field_71439_g.func_71165_d(line.trim());
                }
            }
            Thread.sleep(Math.max(0, 50 - (System.currentTimeMillis() - start)));
        }
        mc.leaveWorld();
    }
}
