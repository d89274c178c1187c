/*
 * Pairs the client tasks and notifications of one executed action in one serializable result.
 */
package se.obmevo.cargo.system;

import java.io.Serializable;
import java.util.List;

import se.obmevo.cargo.CargoNotification;
import se.obmevo.cargo.ClientTask;

/**
 * The client tasks and notifications of one executed action.
 */
public class CargoActionResult implements Serializable
{
	private static final long serialVersionUID = 1L;

	private final List<ClientTask> mlstClientTask;
	private final List<CargoNotification> mlstNotification;

	/**
	 * Both lists are kept as given, not copied, so later changes by the caller show through the
	 * getters.
	 */
	public CargoActionResult(List<ClientTask> lstClientTask, List<CargoNotification> lstNotification)
	{
		mlstClientTask = lstClientTask;
		mlstNotification = lstNotification;
	}

	public List<ClientTask> clientTasks()
	{
		return mlstClientTask;
	}

	public List<CargoNotification> getNotifications()
	{
		return mlstNotification;
	}
}
