package lornevik.dfcdvadstf.catframe.proxy;

/**
 * Server-side proxy. Inherits all logic from [CommonProxy].
 */
public class ServerProxy extends CommonProxy {}
