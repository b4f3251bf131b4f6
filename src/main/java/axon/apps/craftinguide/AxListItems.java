/*
 * Holds one list row's label and icon resource id; a null icon makes AxListAdapter skip image
 * loading.
 */
package axon.apps.craftinguide;

public class AxListItems
{
	private String itemString;
	private Integer itemIcon;
	
	public AxListItems(String itemString,Integer itemIcon)
	{
		this.itemString = itemString;
        this.itemIcon = itemIcon;
	}
	
	public String getItemString()
	{
		return itemString;
	}

    public Integer getItemIcon()
    {
        return itemIcon;
    }
	
	}
