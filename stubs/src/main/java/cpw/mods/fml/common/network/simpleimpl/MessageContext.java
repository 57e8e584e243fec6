// Stand-in for FML 1.7.10's cpw.mods.fml.common.network.simpleimpl.MessageContext (host loader; not served).
package cpw.mods.fml.common.network.simpleimpl;

/** Handed to a message handler with the message; the stand-in's messages all reach the client. */
public class MessageContext {
}
