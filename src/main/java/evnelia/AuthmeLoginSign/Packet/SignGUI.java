/*
 * Fakes a sign on one player's client through ProtocolLib and hands what they type to a callback.
 * The first open fetches the protocol manager and registers a single UPDATE_SIGN listener. Each
 * open stores the player's callback by name, then sends a block change, the sign's tile data and
 * an open-editor packet for the same spot. The listener takes the waiting callback out and answers
 * it once.
 */
package evnelia.AuthmeLoginSign.Packet;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;

import com.comphenix.protocol.*;
import com.comphenix.protocol.events.*;
import com.comphenix.protocol.wrappers.*;
import com.comphenix.protocol.wrappers.nbt.*;

public class SignGUI implements Listener {

	public interface SignGUIListener {
		void onSignDone(Player player, String[] lines);
	}

	// Waiting responses per player, for the one UPDATE_SIGN listener.
	private static final Map<String, SignGUIListener> responses = new ConcurrentHashMap<>();
	/**
	 * Shared by every instance; it is set on the first open, whose plugin then owns the one
	 * listener.
	 */
	private static ProtocolManager manager;
	private final Plugin plugin;

	public SignGUI(Plugin plugin){
		this.plugin = plugin;
	}

	// The lines go as text, so "§k" comes back before what is typed.
	public void open(Player player, String[] lines, SignGUIListener response){
		if(manager == null){
			manager = ProtocolLibrary.getProtocolManager();
			manager.addPacketListener(new PacketAdapter(plugin, PacketType.Play.Client.UPDATE_SIGN){
				@Override
				public void onPacketReceiving(PacketEvent e){
					// Removing before the check means each open is answered once; later sign
					// updates from that player reach the server untouched.
					SignGUIListener waiting = responses.remove(e.getPlayer().getName());
					if(waiting != null){
						e.setCancelled(true);
						waiting.onSignDone(e.getPlayer(), e.getPacket().getStringArrays().read(0));
					}
				}
			});
		}
		Location l = player.getLocation();
		// Always at y 0 below the player, so the fake sign replaces that block only in the
		// client's view.
		BlockPosition pos = new BlockPosition(l.getBlockX(), 0, l.getBlockZ());
		PacketContainer block = manager.createPacket(PacketType.Play.Server.BLOCK_CHANGE);
		block.getBlockPositionModifier().write(0, pos);
		block.getBlockData().write(0, WrappedBlockData.createData(Material.SIGN_POST));
		NbtCompound nbt = NbtFactory.ofCompound("");
		nbt.put("id", "minecraft:sign").put("x", pos.getX()).put("y", 0).put("z", pos.getZ());
		// Reads exactly lines[0] to lines[3]: fewer than four entries throw
		// ArrayIndexOutOfBoundsException, and extra entries are dropped.
		for(int i = 0; i < 4; i++){
			nbt.put("Text" + (i + 1), WrappedChatComponent.fromText(lines[i]).getJson());
		}
		PacketContainer data = manager.createPacket(PacketType.Play.Server.TILE_ENTITY_DATA);
		data.getBlockPositionModifier().write(0, pos);
		data.getIntegers().write(0, 9);
		data.getNbtModifier().write(0, nbt);
		PacketContainer editor = manager.createPacket(PacketType.Play.Server.OPEN_SIGN_EDITOR);
		editor.getBlockPositionModifier().write(0, pos);
		// Stored before sending so a reply cannot arrive first; a second open for the same name
		// replaces the earlier callback.
		responses.put(player.getName(), response);
		manager.sendServerPacket(player, block);
		manager.sendServerPacket(player, data);
		manager.sendServerPacket(player, editor);
	}
}
