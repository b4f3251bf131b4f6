package axon.apps.craftinguide;

import java.util.HashMap;

/**
 * Server addresses by their position in the Servers list, e.g. position 1 is the second row.
 * A position with no server gives null.
 */
public class serverDetailsMap
{
	private final HashMap<Integer, String> serverDetails = new HashMap<>();

	public serverDetailsMap()
	{
		serverDetails.put(0, "survival.example.net");
		serverDetails.put(1, "skyblock.example.org");
		serverDetails.put(2, "creative.example.com");
		serverDetails.put(3, "minigames.example.net");
		serverDetails.put(4, "factions.example.org");
	}

	public String getServerDetail(Integer position)
	{
		return serverDetails.get(position);
	}
}
