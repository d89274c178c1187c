package se.obmevo.cargo.connect.integration.crossad;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Turns CrossAd order json into per-job json objects, one per ad space, line item or print job,
 * depending on order type and API version.
 */
public class CrossAdUtil {

	/** Find job which has an adSpace with given adspace's advid.
	 * @param jsonSource : The original order json.
	 * @param iAdvID : The advID of adSpace of which job the json is looking for.
	 * @return Copy of the job json with jobAdMaterialLines replaced by the matching material line, or null if none matches.
	 */
	private static JSONObject findJobWithAdSpace (JSONObject jsonSource, int iAdvID) {
		JSONArray rgJob = null;
		JSONObject jsonJob = null;
		JSONArray rgJobMateralLine = null;
		JSONObject jsonJobMateralLine = null;
		
		rgJob = jsonSource.getJSONArray("jobs");
		int iJobM = rgJob.length();
		for (int iJob = 0; iJob < iJobM; iJob ++) {
			jsonJob = new JSONObject(rgJob.get(iJob).toString());
			rgJobMateralLine = jsonJob.getJSONArray("jobAdMaterialLines");
			int iMaterialLineM = rgJobMateralLine.length();
			for (int iMaterialLine = 0; iMaterialLine < iMaterialLineM; iMaterialLine ++) {
				jsonJobMateralLine = new JSONObject(rgJobMateralLine.get(iMaterialLine).toString());
				if (jsonJobMateralLine.has("adspace") && (jsonJobMateralLine.getJSONObject("adspace").getInt("advId") == iAdvID)) {
					jsonJob.remove("jobAdMaterialLines");
					jsonJob.put("jobAdMaterialLines", jsonJobMateralLine);
					return jsonJob;
				}
			}
			jsonJob = null;
		}
		
		return null;
	}
	
	/** Split the order as CrossAd order json format to jobs as what CrossAd job json format.
	 * @param type : The order type. Please refer enum OrderType
	 * @param version : CrossAd API version of the order json.
	 * @param jsonSource : The original order json.
	 * @return Source after split as what CrossAd job json format.
	 */
	public static JSONArray splitOrderToJobs(OrderType type, CrossAdAPIVersion version, JSONObject jsonSource) {
		JSONArray split = new JSONArray();
		
		// Versions or types without a case, including BOTH, give an empty array. V830V1 uses the
		// v8.2.0 split.
		switch (version) {
		case V820V1:
		case V830V1:
			switch (type) {
			case DIGITAL:
				split = splitOrderToJobs820V1Digital(jsonSource);
				break;
				
			case PRINT:
				split = splitOrderToJobs820V1Print(jsonSource);
				break;
			}
			break;
		}
		
		return split;
	}
	
	/** For CrossAd API v8.2.0V1 digital data. Split the order as CrossAd order json format to jobs as what CrossAd job json format.
	 * @param jsonSource : The original order json.
	 * @return Source after split as what CrossAd job json format.
	 */
	private static JSONArray splitOrderToJobs820V1Digital(JSONObject jsonSource) {
		JSONArray split = new JSONArray();
		JSONArray rgOrderLine = null;
		JSONObject jsonJob = null;
		JSONArray rgAdSpace = null;
		JSONObject jsonLine = null;
		JSONObject jsonLineNew = null;
		int iAdvID = -1;
		JSONObject jsonJobTmp = null;
		boolean fDeleted = false;
		
		Map<Integer, JSONObject> map = new HashMap<Integer, JSONObject>();
		
		if (jsonSource.has("onlineOrderLines")) {
			rgOrderLine = jsonSource.getJSONArray("onlineOrderLines");
			int iOrderLineM = rgOrderLine.length();
			for (int iOrderLine = 0; iOrderLine < iOrderLineM; iOrderLine ++) {
				jsonLine = new JSONObject(rgOrderLine.get(iOrderLine).toString());
				
				fDeleted = false;
				if (jsonLine.has("deleted") && jsonLine.getBoolean("deleted")) {
					fDeleted = true;
				}
				
				rgAdSpace = jsonLine.getJSONArray("adspaces");
				
				int iAdSpaceM = rgAdSpace.length();
				for (int iAdSpace = 0; iAdSpace < iAdSpaceM; iAdSpace ++) {
					jsonLineNew = new JSONObject();
					// Copies every field of the line except adspaces, which is then set to one ad
					// space object instead of the array.
					for (String strKey: jsonLine.keySet()) {
						if (strKey.equals("adspaces")) {
							continue;
						}
						jsonLineNew.put(strKey, jsonLine.get(strKey));
					}
					jsonLineNew.put("adspaces", rgAdSpace.get(iAdSpace));
					
					jsonJobTmp = null;
					iAdvID = -1;
					// A missing advId leaves iAdvID at -1. A failing job lookup leaves jsonJobTmp
					// null. Neither stops the split.
					try {
						iAdvID = new JSONObject(rgAdSpace.get(iAdSpace).toString()).getInt("advId");
						jsonJobTmp = findJobWithAdSpace(jsonSource, iAdvID);
					} catch (Exception e) {}
					
					// new adspace
					if (iAdvID < 0 || (!map.containsKey(iAdvID))) {
						jsonJob = new JSONObject();
						map.put(iAdvID, jsonJob);
						
						jsonJob.put("cargo-deleted", fDeleted);
						if (jsonJobTmp != null) {
							jsonJob.put("cargo-job", jsonJobTmp);
						}
						if (iAdvID >= 0) {
							jsonJob.put("cargo-advId", iAdvID);
						}
						
						jsonJob.put("onlineOrderLines", new JSONArray());
						jsonJob.getJSONArray("onlineOrderLines").put(jsonLineNew);
						
						// Each job gets the order's top-level fields but neither line list, so it
						// carries only its own lines.
						for (String strKey: jsonSource.keySet()) {
							if (strKey.equals("onlineOrderLines") || strKey.equals("lineItemOrderLines")) {
								continue;
							}
							
							jsonJob.put(strKey, jsonSource.get(strKey));
						}
						
						split.put(jsonJob);
					}
					// existing adspace
					else {
						// Lines for one advId are merged so the job stays deleted only while every
						// line in it is deleted.
						jsonJob = map.get(iAdvID);
						// existing deleted, new not deleted: replace the lines
						if (jsonJob.has("cargo-deleted") && jsonJob.getBoolean("cargo-deleted") && (!fDeleted)) {
							jsonJob.remove("onlineOrderLine");
							// The fresh array drops the deleted lines collected so far.
							jsonJob.put("onlineOrderLines", new JSONArray());
							jsonJob.getJSONArray("onlineOrderLines").put(jsonLineNew);
							jsonJob.put("cargo-deleted", fDeleted);
						}
						else {
							// existing not deleted, new deleted: ignore the new line
							if (jsonJob.has("cargo-deleted") && (!jsonJob.getBoolean("cargo-deleted")) && (fDeleted)) {
							}
							// otherwise append the line
							else {
								jsonJob.getJSONArray("onlineOrderLines").put(jsonLineNew);
							}
						}
					}
				}	// end for (int iAdSpace = 0; iAdSpace < iAdSpaceM; iAdSpace ++)
			}	// end for (int iOrderLine = 0; iOrderLine < iOrderLineM; iOrderLine ++)
		}
		
		// Line items are not grouped by ad space. Each becomes its own job, with no cargo-advId or
		// cargo-job.
		if (!jsonSource.has("lineItemOrderLines")) {
			return split;
		}
		
		rgOrderLine = jsonSource.getJSONArray("lineItemOrderLines");
		int iM = rgOrderLine.length();
		for (int i = 0; i < iM; i ++) {
			jsonLine = new JSONObject(rgOrderLine.get(i).toString());
			
			fDeleted = false;
			if (jsonLine.has("deleted") && jsonLine.getBoolean("deleted")) {
				fDeleted = true;
			}
			
			jsonJob = new JSONObject();
			jsonJob.put("cargo-deleted", fDeleted);
			
			jsonJob.put("lineItemOrderLines", rgOrderLine.get(i));
			
			for (String strKey: jsonSource.keySet()) {
				if (strKey.equals("onlineOrderLines") || strKey.equals("lineItemOrderLines")) {
					continue;
				}
				
				jsonJob.put(strKey, jsonSource.get(strKey));
			}
			
			split.put(jsonJob);
		}
		
		return split;
	}
	
	/** For CrossAd API v8.2.0V1 print data. Split the order as CrossAd order json format to jobs as what CrossAd job json format.
	 * @param jsonSource : The original order json.
	 * @return Source after split as what CrossAd job json format.
	 */
	private static JSONArray splitOrderToJobs820V1Print(JSONObject jsonSource) {
		JSONArray split = new JSONArray();
		JSONArray rgJob = null;
		JSONObject jsonJob = null;
		JSONArray rgOrderItems = null;
		JSONArray rgPackageDetails = null;
		JSONArray rgPlacementDetails = null;
		JSONArray rgIssueDateDetails = null;
		List<Integer> lstODID = new ArrayList<Integer>();
		List<List<JSONObject>> lstODjson = new ArrayList<List<JSONObject>>();
		List<JSONObject> lstJSONTmp = null;
		
		if (!jsonSource.has("jobs")) {
			return split;
		}
		
		rgJob = jsonSource.getJSONArray("jobs");
		
		int iM = rgJob.length();
		for (int i = 0; i < iM; i ++) {
			jsonJob = new JSONObject();
			// Here "jobs" holds a single job object, not the source array.
			jsonJob.put("jobs", rgJob.get(i));
			
			for (String strKey: jsonSource.keySet()) {
				if (strKey.equals("jobs") || strKey.equals("packageDetails")) {
					continue;
				}
				
				jsonJob.put(strKey, jsonSource.get(strKey));
			}
			
			// Collects the distinct odIds of this job's order items. The lists are reused for
			// every job.
			lstODID.clear();
			lstODjson.clear();
			rgOrderItems = jsonJob.getJSONObject("jobs").getJSONArray("orderItems");
			int iMatM = rgOrderItems.length();
			for (int iMat = 0; iMat < iMatM; iMat ++) {
				int iOdMat = rgOrderItems.getJSONObject(iMat).getInt("odId");
				if (lstODID.contains(iOdMat)) {
					lstJSONTmp = lstODjson.get(lstODID.indexOf(iOdMat));
				}
				else {
					lstJSONTmp = new ArrayList<JSONObject>();
					lstODID.add(iOdMat);
					lstODjson.add(lstJSONTmp);
				}
				lstJSONTmp.add(rgOrderItems.getJSONObject(iMat));
			}
			
			// Copied through a string so that pruning for this job leaves the source and later
			// jobs untouched. Throws if packageDetails is missing.
			rgPackageDetails = new JSONArray(jsonSource.getJSONArray("packageDetails").toString());
			int iPackageDM = rgPackageDetails.length();
			for (int iPackageD = 0; iPackageD < iPackageDM; iPackageD ++) {
				rgPlacementDetails = rgPackageDetails.getJSONObject(iPackageD).getJSONArray("placementDetails");
				int iPlacementDM = rgPlacementDetails.length();
				for (int iPlacementD = 0; iPlacementD < iPlacementDM; iPlacementD ++) {
					rgIssueDateDetails = rgPlacementDetails.getJSONObject(iPlacementD).getJSONArray("issueDateDetails");
					int iIssueDM = rgIssueDateDetails.length();
					for (int iIssueD = 0; iIssueD < iIssueDM; iIssueD ++) {
						// Drops issue dates for other jobs' odIds. After a removal, the index and
						// bound step back so the next element is not skipped. Placements and
						// packages left empty are removed the same way.
						if (!lstODID.contains(rgIssueDateDetails.getJSONObject(iIssueD).getInt("odId"))) {
							rgIssueDateDetails.remove(iIssueD);
							iIssueD --;
							iIssueDM --;
						}
					}
					if (rgIssueDateDetails.length() == 0) {
						rgPlacementDetails.remove(iPlacementD);
						iPlacementD --;
						iPlacementDM --;
					}
				}
				if (rgPlacementDetails.length() == 0) {
					rgPackageDetails.remove(iPackageD);
					iPackageD --;
					iPackageDM --;
				}
			}
			// A job whose odIds match no issue date is left out of the result.
			if (rgPackageDetails.length() > 0) {
				jsonJob.put("packageDetails", rgPackageDetails);
				split.put(jsonJob);
			}
		}
		
		return split;
	}
}
