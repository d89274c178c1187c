package se.obmevo.restapi;

/*
 * Replaces the maker's core library (se.obmevo.common.core) for this project:
 * the HTTP methods of a REST call.
 */

public enum RESTCallType
{
	GET,
	POST;
}
