/*
 * Receives notice when a drop support's insertion index changes or a container's drop shape is set
 * or removed.
 */
package se.obmevo.cargo.common.layout;

import java.awt.Shape;
import java.util.EventListener;

public interface IDropSupportListener extends EventListener
	{
	public void dropLocationChanged(ILayoutContainerDropSupport dropSupport);
	public void dropShapeChanged(ILayoutContainerDropSupport dropSupport, String strContainerID, Shape shape);
	}
