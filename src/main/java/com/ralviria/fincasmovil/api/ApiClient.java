/*
 * Sends field events and requests from the app to a SOAP web service whose addresses come from
 * settings, and hands back the reply as text. Every method follows the same path. It builds a
 * SoapObject whose namespace and operation name come from settings and adds its arguments as
 * string parameters in a fixed order, with the identification value passed through idEncoder. It
 * then wraps them in a SOAP 1.1 envelope, posts it to the URL from getWsCampoUrl and reads the
 * reply as one primitive value. Ten of the twelve methods are void and leave the reply in settings
 * through setEmpresa, while registerDevice and requestLogin return it and never touch setEmpresa.
 * Endpoint, namespace, operation name and action are all read from settings at the moment of each
 * call, so they must be set first, and every Exception is caught inside the method.
 */
package com.ralviria.fincasmovil.api;

import android.util.Log;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ApiClient {
	/**
	 * The void methods report back only through this object. Each call overwrites the value set by
	 * setEmpresa, with the reply or with "" when it fails, so read it before making another call
	 * from any method here.
	 */
	AppConfig settings = AppConfig.getInstance();
	/**
	 * Used only on the value sent under the parameter name "Identificacion" in each method; every
	 * other argument goes out exactly as the caller passed it.
	 */
	Utils idEncoder = new Utils();
	
	//enviar alerta de quema
		public void sendBurnAlert(
				String usuario,
				String identificacion,
				String token
			){
			
			// The namespace is getWsBaseUrl and the operation name is getTokenSesion, so the
			// request element the service receives is named by whatever getTokenSesion holds right
			// now; the same value is appended to the SOAPAction below, and the two must stay in
			// step.
			SoapObject soapRequest = new SoapObject(settings
					.getWsBaseUrl(), 
					settings.getTokenSesion()
				);
			
			// Each PropertyInfo gets a name, a value and the String type before it is added; the
			// names are the service's parameter names, so spelling and case must match what the
			// service expects, and ksoap2 writes them in the order they are added.
			PropertyInfo mpUsuario = new PropertyInfo();PropertyInfo mpIdentificacion = new PropertyInfo();PropertyInfo mpToken = new PropertyInfo();
			mpUsuario.setName("Usuario");mpIdentificacion.setName("Identificacion");mpToken.setName("Token");
			mpUsuario.setValue(usuario);mpIdentificacion.setValue(idEncoder.encode(identificacion));mpToken.setValue(token);
			mpUsuario.setType(String.class);mpIdentificacion.setType(String.class);mpToken.setType(String.class);
			soapRequest.addProperty(mpUsuario);soapRequest.addProperty(mpIdentificacion);soapRequest.addProperty(mpToken);
			
			// SOAP 1.1 with dotNet set, which makes ksoap2 write the parameters in the form it
			// provides for .NET services; this setup is repeated in all twelve methods, so a
			// change of version or encoding means editing every copy.
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(soapRequest);
			// A new transport is built for each call against getWsCampoUrl, a setting separate
			// from the namespace (getWsBaseUrl) and the action prefix (getWsRootUrl); all three
			// are read fresh each time.
			HttpTransportSE httpTransport = new HttpTransportSE(settings
					.getWsCampoUrl());
			try {
				// The SOAPAction is plain concatenation with no separator, so getWsRootUrl must
				// already end with whatever the service expects before the operation name: root
				// "ns/" and name "Op" give "ns/Op", while root "ns" gives "nsOp". The call blocks
				// on the network, and on Android's main thread the platform throws
				// NetworkOnMainThreadException, which lands in the catch like any other failure.
				httpTransport.call(settings.getWsRootUrl()
						+settings.getTokenSesion(),
						envelope
					);
				
				// The cast expects a single value; a structured reply throws ClassCastException,
				// and a null response makes toString below throw NullPointerException, so both end
				// on the failure path.
				SoapPrimitive result = (SoapPrimitive) envelope.getResponse();

				// The whole reply text is stored unparsed; any format the caller relies on is
				// decided by the service, not here.
				settings.setEmpresa(result.toString());
			} catch (Exception e) {
				e.printStackTrace();
				// On failure the exception message is stored with setIdioma and setEmpresa is
				// emptied. getMessage can return null, and then null is what gets stored.
				settings.setIdioma(e.getMessage());
				settings.setEmpresa("");
				// The log tag is settings.getUsuario(), so filtering these entries by tag depends
				// on what that value holds at the time.
				Log.d(settings.getUsuario(), "Alerta de Quema",e);
			}
	}
	//enviar alerta de quema
	
	
	//ingreso de número de empleado, identificación y finca
	
	
	public void sendEmployeeLogin(
			String emp,
			String id, 
			String finca,
			String token
		){
		
		// Adds "NumeroDeEmpleado" and "Finca" to the usual identification and token; the outcome
		// arrives only through setEmpresa, or through setIdioma with setEmpresa emptied on
		// failure.
		SoapObject soapRequest = new SoapObject(settings
				.getWsBaseUrl(), 
				settings.getTokenSesion()
			);
		
		PropertyInfo mpEmp = new PropertyInfo();PropertyInfo mpId = new PropertyInfo();PropertyInfo mpFinca = new PropertyInfo();PropertyInfo mpToken = new PropertyInfo();
		// Names and values are packed on one line; when adding or renaming a parameter, the name,
		// value, type and addProperty lines each need a matching entry, because a PropertyInfo
		// that is never added is simply left out of the request.
		mpEmp.setName("NumeroDeEmpleado");mpId.setName("Identificacion");mpFinca.setName("Finca");mpToken.setName("Token");mpEmp.setValue(emp);mpId.setValue(idEncoder.encode(id));mpFinca.setValue(finca);mpToken.setValue(token);
		mpEmp.setType(String.class);mpId.setType(String.class);mpFinca.setType(String.class);mpToken.setType(String.class);
		soapRequest.addProperty(mpEmp);soapRequest.addProperty(mpId);soapRequest.addProperty(mpFinca);soapRequest.addProperty(mpToken);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(soapRequest);
		HttpTransportSE httpTransport = new HttpTransportSE(settings
				.getWsCampoUrl());
		try {
			httpTransport.call(settings.getWsRootUrl()
					+settings.getTokenSesion(),
					envelope
				);
			
			SoapPrimitive result = (SoapPrimitive) envelope.getResponse();

			settings.setEmpresa(result.toString());
		} catch (Exception e) {
			e.printStackTrace();
			settings.setIdioma(e.getMessage());
			settings.setEmpresa("");
			Log.d(settings.getUsuario(),"Login",e);
		}
	}
		
	/**
	 * Sends an alert id under "IdAviso" and a type under "Tipo" with the user, encoded
	 * identification and token; reply and failure handling match the other void methods.
	 */
	public void sendAlertType(
			String usuario,
			String id, 
			String idA,
			String tipo,
			String token
		){
		
		SoapObject soapRequest = new SoapObject(settings
				.getWsBaseUrl(), 
				settings.getTokenSesion()
			);
		
		PropertyInfo mpUser = new PropertyInfo();PropertyInfo mpId = new PropertyInfo();PropertyInfo mpAlert = new PropertyInfo();PropertyInfo mpType = new PropertyInfo();PropertyInfo mpToken = new PropertyInfo();
		mpUser.setName("Usuario");mpId.setName("Identificacion");mpAlert.setName("IdAviso");mpType.setName("Tipo");mpToken.setName("Token");
		// idA and tipo are passed through as given; no check is made here for empty or null values
		// before they are handed to ksoap2.
		mpUser.setValue(usuario);mpId.setValue(idEncoder.encode(id));mpAlert.setValue(idA);mpType.setValue(tipo);mpToken.setValue(token);
		mpUser.setType(String.class);mpId.setType(String.class);mpAlert.setType(String.class);mpType.setType(String.class);mpToken.setType(String.class);
		soapRequest.addProperty(mpUser);soapRequest.addProperty(mpId);soapRequest.addProperty(mpAlert);soapRequest.addProperty(mpType);soapRequest.addProperty(mpToken); 

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(soapRequest);
		HttpTransportSE httpTransport = new HttpTransportSE(settings
				.getWsCampoUrl());
		try {
			httpTransport.call(settings.getWsRootUrl()
					+settings.getTokenSesion(),
					envelope
				);
			
			SoapPrimitive result = (SoapPrimitive) envelope.getResponse();

			settings.setEmpresa(result.toString());
		} catch (Exception e) {
			e.printStackTrace();
			settings.setIdioma(e.getMessage());
			settings.setEmpresa("");
			Log.d(settings.getUsuario(),"Login",e);
		}
	}
	
	/**
	 * Coordinates and distance arrive as strings and leave as strings, so number formatting is
	 * fixed by the caller; "4.5" and "4,5" reach the service as two different texts.
	 */
	public void sendCoordinates(
			String usuario,
			String id, 
			String lat,
			String lng,
			String distance,
			String token
		){
		
		SoapObject soapRequest = new SoapObject(settings
				.getWsBaseUrl(), 
				settings.getTokenSesion()
			);
		
		PropertyInfo mpUser = new PropertyInfo();PropertyInfo mpId = new PropertyInfo();PropertyInfo mpLat = new PropertyInfo();PropertyInfo mpLng = new PropertyInfo();PropertyInfo mpDistance = new PropertyInfo();PropertyInfo mpToken = new PropertyInfo();
		mpUser.setName("Usuario");mpId.setName("Identificacion");mpLat.setName("Latitud");mpLng.setName("Longitud");mpDistance.setName("Distancia");mpToken.setName("Token");
		// Distancia is sent alongside the two coordinates with no unit or range applied here;
		// whatever text the caller built is what the service parses.
		mpUser.setValue(usuario);mpId.setValue(idEncoder.encode(id));mpLat.setValue(lat);mpLng.setValue(lng);mpDistance.setValue(distance);mpToken.setValue(token);
		mpUser.setType(String.class);mpId.setType(String.class);mpLat.setType(String.class);mpLng.setType(String.class);mpDistance.setType(String.class);mpToken.setType(String.class);
		soapRequest.addProperty(mpUser);soapRequest.addProperty(mpId);soapRequest.addProperty(mpLat);soapRequest.addProperty(mpLng);soapRequest.addProperty(mpDistance);soapRequest.addProperty(mpToken);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(soapRequest);
		HttpTransportSE httpTransport = new HttpTransportSE(settings
				.getWsCampoUrl());
		try {
			httpTransport.call(settings.getWsRootUrl()
					+settings.getTokenSesion(),
					envelope
				);
			
			SoapPrimitive result = (SoapPrimitive) envelope.getResponse();

			settings.setEmpresa(result.toString());
		} catch (Exception e) {
			e.printStackTrace();
			settings.setIdioma(e.getMessage());
			settings.setEmpresa("");
			Log.d(settings.getUsuario(),"Login",e);
		}
	}
	
	/**
	 * Search request; usuario is sent under "NumeroDeEmpleado" rather than "Usuario", and zm goes
	 * under "Amplitud" next to the two coordinates.
	 */
	public void sendSearch(
			String usuario,
			String id, 
			String search,
			String lat,
			String lng,
			String zm,
			String token
		){
		
		SoapObject soapRequest = new SoapObject(settings
				.getWsBaseUrl(), 
				settings.getTokenSesion()
			);
		
		PropertyInfo mpUser = new PropertyInfo();PropertyInfo mpId = new PropertyInfo();PropertyInfo mpSearch = new PropertyInfo();PropertyInfo mpLat = new PropertyInfo();PropertyInfo mpLng = new PropertyInfo();PropertyInfo mpZoom = new PropertyInfo();PropertyInfo mpToken = new PropertyInfo();
		mpUser.setName("NumeroDeEmpleado");mpId.setName("Identificacion");mpSearch.setName("Busqueda");mpLat.setName("Latitud");mpLng.setName("Longitud");mpZoom.setName("Amplitud");mpToken.setName("Token");
		mpUser.setValue(usuario);mpId.setValue(idEncoder.encode(id));mpSearch.setValue(search);mpLat.setValue(lat);mpLng.setValue(lng);mpZoom.setValue(zm);mpToken.setValue(token);
		mpUser.setType(String.class);mpId.setType(String.class);mpSearch.setType(String.class);mpLat.setType(String.class);mpLng.setType(String.class);mpZoom.setType(String.class);mpToken.setType(String.class);
		soapRequest.addProperty(mpUser);soapRequest.addProperty(mpId);soapRequest.addProperty(mpSearch);soapRequest.addProperty(mpLat);soapRequest.addProperty(mpLng);soapRequest.addProperty(mpZoom);soapRequest.addProperty(mpToken);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(soapRequest);
		HttpTransportSE httpTransport = new HttpTransportSE(settings
				.getWsCampoUrl());
		try {
			httpTransport.call(settings.getWsRootUrl()
					+settings.getTokenSesion(),
					envelope
				);

			// The same single-value expectation holds: if this operation answers with a structured
			// result instead of one string, the cast fails and setEmpresa ends up "".
			SoapPrimitive result = (SoapPrimitive) envelope.getResponse();
			settings.setEmpresa(result.toString());

		} catch (Exception e) {
			e.printStackTrace();
			settings.setIdioma(e.getMessage());
			settings.setEmpresa("");
			Log.d(settings.getUsuario(),"Login",e);
		}
	}
	
	
	//enviar alerta de radar
	
		public void sendRadarAlert(
				String usuario,
				String identificacion,
				String latitud,
				String longitud,
				String radar,
				String finca,
				String lote,
				String token
			){
			
			// Radar alert with eight parameters, sent in the order user, identification, latitude,
			// longitude, radar id under "IdRadar", finca, lote, token.
			SoapObject soapRequest = new SoapObject(settings
					.getWsBaseUrl(), 
					settings.getTokenSesion()
				);
			
			PropertyInfo mpUsuario = new PropertyInfo();PropertyInfo mpIdentificacion = new PropertyInfo();
			PropertyInfo mpLatitud = new PropertyInfo();PropertyInfo mpLongitud = new PropertyInfo();
			PropertyInfo mpRadar = new PropertyInfo();PropertyInfo mpFinca = new PropertyInfo();
			PropertyInfo mpLote = new PropertyInfo();PropertyInfo mpToken = new PropertyInfo();
			mpUsuario.setName("Usuario");mpIdentificacion.setName("Identificacion");
			mpLatitud.setName("Latitud");mpLongitud.setName("Longitud");
			mpRadar.setName("IdRadar");mpFinca.setName("Finca");
			mpLote.setName("Lote");mpToken.setName("Token");
			// Only identificacion is encoded; latitud, longitud, radar, finca and lote are sent as
			// plain text exactly as passed.
			mpUsuario.setValue(usuario);mpIdentificacion.setValue(idEncoder.encode(identificacion));
			mpLatitud.setValue(latitud);mpLongitud.setValue(longitud);
			mpRadar.setValue(radar);mpFinca.setValue(finca);
			mpLote.setValue(lote);mpToken.setValue(token);
			mpUsuario.setType(String.class);mpIdentificacion.setType(String.class);
			mpLatitud.setType(String.class);mpLongitud.setType(String.class);
			mpRadar.setType(String.class);mpFinca.setType(String.class);
			mpLote.setType(String.class);mpToken.setType(String.class);
			soapRequest.addProperty(mpUsuario);soapRequest.addProperty(mpIdentificacion);
			soapRequest.addProperty(mpLatitud);soapRequest.addProperty(mpLongitud);
			soapRequest.addProperty(mpRadar);soapRequest.addProperty(mpFinca);
			soapRequest.addProperty(mpLote);soapRequest.addProperty(mpToken);

			
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(soapRequest);
			HttpTransportSE httpTransport = new HttpTransportSE(settings
					.getWsCampoUrl());
			try {
				httpTransport.call(settings.getWsRootUrl()
						+settings.getTokenSesion(),
						envelope
					);
				
				SoapPrimitive result = (SoapPrimitive) envelope.getResponse();

				settings.setEmpresa(result.toString());
			} catch (Exception e) {
				e.printStackTrace();
				settings.setIdioma(e.getMessage());
				settings.setEmpresa("");
				Log.d(settings.getUsuario(), "Alerta de Quema",e);
			}
	}
	//enviar alerta de radar
	
	//Solicitar vinculo de dispositivo
			public String registerDevice(
					String user,
					String pass,
					String device,
					String token,
					String prefTokenDesa
				
			){
				// Starts as "", so a failed call returns an empty string, the same as a service
				// reply that is itself empty; the failure message is still stored with setIdioma.
				String response = "";
				SoapObject soapRequest = new SoapObject(settings
						.getWsBaseUrl(), 
						settings.getTokenSesion()
					);
				
				PropertyInfo mpUsuario = new PropertyInfo();PropertyInfo mpContrasena = new PropertyInfo();PropertyInfo mpDispositivo = new PropertyInfo();PropertyInfo tokenApi = new PropertyInfo();PropertyInfo mpToken = new PropertyInfo();
				// Two token values go out: token under "TokenAPI" and prefTokenDesa under "Token",
				// while pass is encoded and sent under "Identificacion".
				mpUsuario.setName("Usuario");mpContrasena.setName("Identificacion");mpDispositivo.setName("Dispositivo");tokenApi.setName("TokenAPI");mpToken.setName("Token");
				mpUsuario.setValue(user);mpContrasena.setValue(idEncoder.encode(pass));mpDispositivo.setValue(device);tokenApi.setValue(token);mpToken.setValue(prefTokenDesa);
				mpUsuario.setType(String.class);mpContrasena.setType(String.class);mpDispositivo.setType(String.class);tokenApi.setType(String.class);mpToken.setType(String.class);
				soapRequest.addProperty(mpUsuario);soapRequest.addProperty(mpContrasena);soapRequest.addProperty(mpDispositivo);soapRequest.addProperty(tokenApi);soapRequest.addProperty(mpToken);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(soapRequest);
				HttpTransportSE httpTransport = new HttpTransportSE(settings
						.getWsCampoUrl());
				try {
					httpTransport.call(settings.getWsRootUrl()
							+settings.getTokenSesion(),
							envelope
						);
					
					SoapPrimitive result = (SoapPrimitive) envelope.getResponse();
					// Unlike the void methods, the reply is returned and setEmpresa is not
					// written, so whatever an earlier call left there stays.
					response = result.toString();

				} catch (Exception e) {
					e.printStackTrace();
					// On failure setIdioma gets the message as elsewhere, but setEmpresa is not
					// cleared, and the error is logged at error level.
					settings.setIdioma(e.getMessage());
					Log.e(settings.getUsuario(), "Detalle de Alerta",e);
				}
				return response;
		}
	//Solicitar vinculo de dispositivo
	
	//Coordenadas puntos de interes
	
		public void sendPointsOfInterest(
				String user,
				String pass,
				String token
			
		){
			// Sends only user, the encoded pass under "Identificacion" and the token; the reply
			// stored with setEmpresa is the only data this request brings back.
			SoapObject soapRequest = new SoapObject(settings
					.getWsBaseUrl(), 
					settings.getTokenSesion()
				);
			
			PropertyInfo mpUsuario = new PropertyInfo();PropertyInfo mpContrasena = new PropertyInfo();PropertyInfo mpToken = new PropertyInfo();
			mpUsuario.setName("Usuario");mpContrasena.setName("Identificacion");mpToken.setName("Token");
			mpUsuario.setValue(user);mpContrasena.setValue(idEncoder.encode(pass));mpToken.setValue(token);
			mpUsuario.setType(String.class);mpContrasena.setType(String.class);mpToken.setType(String.class);
			soapRequest.addProperty(mpUsuario);soapRequest.addProperty(mpContrasena);soapRequest.addProperty(mpToken);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(soapRequest);
			HttpTransportSE httpTransport = new HttpTransportSE(settings
					.getWsCampoUrl());
			try {
				httpTransport.call(settings.getWsRootUrl()
						+settings.getTokenSesion(),
						envelope
					);
				
				SoapPrimitive result = (SoapPrimitive) envelope.getResponse();

				settings.setEmpresa(result.toString());
			} catch (Exception e) {
				e.printStackTrace();
				settings.setIdioma(e.getMessage());
				settings.setEmpresa("");
				Log.e(settings.getUsuario(),"Coordenadas de Interes",e);
			}
	}
	//Coordenadas puntos de interes
	
	
	//detalle de alerta
	
		
	public void sendAlertDetail(
			String usuario,
			String id, 
			String idA,
			String token
		){
		// Requests one alert by idA under "IdAviso"; the detail comes back as one string in
		// setEmpresa, and failures are logged at error level rather than debug.
		SoapObject soapRequest = new SoapObject(settings
				.getWsBaseUrl(), 
				settings.getTokenSesion()
			);
		
		PropertyInfo mpUser = new PropertyInfo();PropertyInfo mpId = new PropertyInfo();PropertyInfo mpAlert = new PropertyInfo();PropertyInfo mpToken = new PropertyInfo();
		mpUser.setName("Usuario");mpId.setName("Identificacion");mpAlert.setName("IdAviso");mpToken.setName("Token");
		mpUser.setValue(usuario);mpId.setValue(idEncoder.encode(id));mpAlert.setValue(idA);mpToken.setValue(token);
		mpUser.setType(String.class);mpId.setType(String.class);mpAlert.setType(String.class);mpToken.setType(String.class);
		soapRequest.addProperty(mpUser);soapRequest.addProperty(mpId);soapRequest.addProperty(mpAlert);soapRequest.addProperty(mpToken); 

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(soapRequest);
		HttpTransportSE httpTransport = new HttpTransportSE(settings
				.getWsCampoUrl());
		try {
			httpTransport.call(settings.getWsRootUrl()
					+settings.getTokenSesion(),
					envelope
				);
			
			SoapPrimitive result = (SoapPrimitive) envelope.getResponse();

			settings.setEmpresa(result.toString());
		} catch (Exception e) {
			e.printStackTrace();
			settings.setIdioma(e.getMessage());
			settings.setEmpresa("");
			Log.e(settings.getUsuario(),"Detalle de Alerta",e);
		}
	}
	//detalle de alerta
	//Envio de estado de alerta
			
	public void sendAlertStatus(
				String usuario,
				String id, 
				String idA,
				String status,
				String observations,
				String token
			){
			// Reports a status for alert idA together with free-text observations under "Estado"
			// and "Observaciones"; the reply text lands in setEmpresa.
			SoapObject soapRequest = new SoapObject(settings
					.getWsBaseUrl(), 
					settings.getTokenSesion()
				);
			
			PropertyInfo mpUser = new PropertyInfo();PropertyInfo mpId = new PropertyInfo();PropertyInfo mpAlert = new PropertyInfo();PropertyInfo mpStatus = new PropertyInfo();PropertyInfo mpObservations = new PropertyInfo();PropertyInfo mpToken = new PropertyInfo();
			mpUser.setName("Usuario");mpId.setName("Identificacion");mpAlert.setName("IdAviso");mpStatus.setName("Estado");mpObservations.setName("Observaciones");mpToken.setName("Token");
			// status and observations are sent as given; an empty observations string is still
			// added as a parameter with that empty value.
			mpUser.setValue(usuario);mpId.setValue(idEncoder.encode(id));mpAlert.setValue(idA);mpStatus.setValue(status);mpObservations.setValue(observations);mpToken.setValue(token);
			mpUser.setType(String.class);mpId.setType(String.class);mpAlert.setType(String.class);mpStatus.setType(String.class);mpObservations.setType(String.class);mpToken.setType(String.class);
			soapRequest.addProperty(mpUser);soapRequest.addProperty(mpId);soapRequest.addProperty(mpAlert);soapRequest.addProperty(mpStatus);soapRequest.addProperty(mpObservations);soapRequest.addProperty(mpToken); 

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(soapRequest);
			HttpTransportSE httpTransport = new HttpTransportSE(settings
					.getWsCampoUrl());
			try {
				httpTransport.call(settings.getWsRootUrl()
						+settings.getTokenSesion(),
						envelope
					);
				
				SoapPrimitive result = (SoapPrimitive) envelope.getResponse();

				settings.setEmpresa(result.toString());
			} catch (Exception e) {
				e.printStackTrace();
				settings.setIdioma(e.getMessage());
				settings.setEmpresa("");
				Log.e(settings.getUsuario(),"Detalle de Alerta",e);
			}
	}
	
	//Envio de estado de alerta
	
	//empleados y centros de costo
	
	
	public void sendEmployeeCost(
			String usuario,
			String identificacion,
			String idAviso,
			String empleado,
			String costCentre,						
			String idCentroCosto,
			String token
		){
		
		// Links an employee and a cost centre to alert idAviso; costCentre goes under
		// "CentroDeCosto" and idCentroCosto under the bare name "Id".
		SoapObject soapRequest = new SoapObject(settings
				.getWsBaseUrl(), 
				settings.getTokenSesion()
			);
		
		PropertyInfo mpUser = new PropertyInfo();PropertyInfo mpId = new PropertyInfo();PropertyInfo mpAlert = new PropertyInfo();
		PropertyInfo mpEm = new PropertyInfo();PropertyInfo mpCc = new PropertyInfo();PropertyInfo mpIdCc = new PropertyInfo();PropertyInfo mpToken = new PropertyInfo();
		mpUser.setName("Usuario");mpId.setName("Identificacion");mpAlert.setName("IdAviso");
		mpEm.setName("NumeroDeEmpleado");mpCc.setName("CentroDeCosto");mpIdCc.setName("Id");mpToken.setName("Token");
		mpUser.setValue(usuario);mpId.setValue(idEncoder.encode(identificacion));mpAlert.setValue(idAviso);
		mpEm.setValue(empleado);mpCc.setValue(costCentre);mpIdCc.setValue(idCentroCosto);mpToken.setValue(token);
		mpUser.setType(String.class);mpId.setType(String.class);mpAlert.setType(String.class);
		mpEm.setType(String.class);mpCc.setType(String.class);mpIdCc.setType(String.class);mpToken.setType(String.class);
		// Seven parameters in this order; the service receives "Id" after "CentroDeCosto" and
		// before "Token".
		soapRequest.addProperty(mpUser);soapRequest.addProperty(mpId);soapRequest.addProperty(mpAlert);soapRequest.addProperty(mpEm);soapRequest.addProperty(mpCc);soapRequest.addProperty(mpIdCc);soapRequest.addProperty(mpToken);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(soapRequest);
		HttpTransportSE httpTransport = new HttpTransportSE(settings
				.getWsCampoUrl());
		try {
			httpTransport.call(settings.getWsRootUrl()
					+settings.getTokenSesion(),
					envelope
				);
			
			SoapPrimitive result = (SoapPrimitive) envelope.getResponse();

			settings.setEmpresa(result.toString());
		} catch (Exception e) {
			e.printStackTrace();
			settings.setIdioma(e.getMessage());
			settings.setEmpresa("");
			Log.d(settings.getUsuario(),"Login",e);
		}
	}
	
	//empleados y centros de costo
	
	public String requestLogin(
		String usuario,
		String id,
		String token
	
	){
		// Same empty-string default as registerDevice, so "" is returned whenever the call or the
		// cast fails.
		String response = "";
		SoapObject soapRequest = new SoapObject(settings
				.getWsBaseUrl(), 
				settings.getTokenSesion()
			);
		PropertyInfo mpUser = new PropertyInfo();PropertyInfo mpId = new PropertyInfo();PropertyInfo mpToken = new PropertyInfo();
		mpUser.setName("Usuario");mpId.setName("Identificacion");mpToken.setName("Token");
		mpUser.setValue(usuario);mpId.setValue(idEncoder.encode(id));mpToken.setValue(token);
		mpUser.setType(String.class);mpId.setType(String.class);mpToken.setType(String.class);
		soapRequest.addProperty(mpUser);soapRequest.addProperty(mpId);soapRequest.addProperty(mpToken);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(soapRequest);
		HttpTransportSE httpTransport = new HttpTransportSE(settings
				.getWsCampoUrl());
		try {
			httpTransport.call(settings.getWsRootUrl()
					+settings.getTokenSesion(),
					envelope
				);
			
			SoapPrimitive result = (SoapPrimitive) envelope.getResponse();
			// The reply is returned to the caller and is not stored in settings.
			response = result.toString();

		} catch (Exception e) {
			// Nothing is written to settings on failure, neither setIdioma nor setEmpresa, so the
			// only traces of the error are the log entry and the "" return.
			e.printStackTrace();
			Log.d(settings.getUsuario(),"Login",e);
		}
		// An empty result means either a failed call or an empty reply from the service; this
		// method gives no way to tell the two apart.
		return response;
	}
	
}
