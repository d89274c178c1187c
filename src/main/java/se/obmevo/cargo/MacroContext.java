/*
 * Bundles the objects a macro run works on: the logger, input file item, bucket map, metadata map,
 * current job, list of all jobs, cargo file and user. The constructor stores the given references
 * and each getter returns them unchanged. Changes made through getBucket or getMeta are therefore
 * visible to everyone holding those maps.
 */
package se.obmevo.cargo;

import java.util.List;
import java.util.Map;

import se.obmevo.LogListener;
import se.obmevo.cargo.system.CargoFile;
import se.obmevo.cargo.system.Job;
import se.obmevo.cargo.system.User;

public class MacroContext  {
	private LogListener mlogger;
	private ICargoFileItem mfileIn;
	/**
	 * This is the map the caller passed in, not a copy, so entries put here appear in the caller's
	 * map.
	 */
	private Map<String, Object> mmapBucket;
	private Map<String, String> mmapMeta;
	private Job mjob;
	private List<Job> mlstAllJobs;
	private CargoFile mfileCargo;
	private User muser;
	
	public MacroContext(LogListener logger, ICargoFileItem fileIn, Map<String, Object> mapBucket, Map<String, String> mapMeta, Job job, List<Job> lstAllJobs, CargoFile fileCargo, User user) {
		this.mlogger = logger;
		this.mfileIn = fileIn;
		this.mmapBucket = mapBucket;
		this.mmapMeta = mapMeta;
		this.mjob = job;
		this.mlstAllJobs = lstAllJobs;
		this.mfileCargo = fileCargo;
		this.muser = user;
	}
	public List<Job> getAllJobs() {
		return mlstAllJobs;
	}
	public Map<String, Object> getBucket() {
		return mmapBucket;
	}
	public CargoFile getCargoFile() {
		return mfileCargo;
	}
	public ICargoFileItem getFile() {
		return mfileIn;
	}
	public Job getJob() {
		return mjob;
	}
	public LogListener getLogger() {
		return mlogger;
	}
	public Map<String, String> getMeta() {
		return mmapMeta;
	}
	public User getUser() {
		return muser;
	}
}
