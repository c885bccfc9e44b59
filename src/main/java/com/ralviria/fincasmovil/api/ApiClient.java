package com.ralviria.fincasmovil.api;

import android.util.Log;

import c.a.e.g;
import c.a.e.h;
import c.a.e.i;
import c.a.e.j;

/**
 * Each method builds a fresh request on every call and shares nothing between calls except the
 * AppConfig held in settings. That object supplies the addresses and session token, and it also
 * receives the outcome.
 */
public class ApiClient {
	/**
	 * The void methods report back only through this object. Each successful call overwrites the
	 * value set by setEmpresa, so read it before making another call from any method here.
	 */
	AppConfig settings = AppConfig.getInstance();
	Utils idEncoder = new Utils();
	
	//enviar alerta de quema
		public void sendBurnAlert(
				String usuario,
				String identificacion,
				String token
			){
			
			h soapRequest = new h(settings
					.getWsBaseUrl(), 
					settings.getTokenSesion()
				);
			
			g mpUsuario = new g();g mpIdentificacion = new g();g mpToken = new g();
			mpUsuario.a("Usuario");mpIdentificacion.a("Identificacion");mpToken.a("Token");
			// Only the identification value goes through idEncoder. The user name and token are
			// attached exactly as received.
			mpUsuario.b(usuario);mpIdentificacion.b(idEncoder.encode(identificacion));mpToken.b(token);
			mpUsuario.a(String.class);mpIdentificacion.a(String.class);mpToken.a(String.class);
			soapRequest.a(mpUsuario);soapRequest.a(mpIdentificacion);soapRequest.a(mpToken);
			
			j envelope = new j(110);
			envelope.n = true;
			envelope.a(soapRequest);
			c.a.f.a_2 httpTransport = new c.a.f.a_2(settings
					.getWsCampoUrl());
			try {
				// The session token is appended straight onto the root address with no separator.
				// If the token is null, Java string concatenation appends the text "null".
				httpTransport.a(settings.getWsRootUrl()
						+settings.getTokenSesion(),
						envelope
					);
				
				// If the reply is null, the cast still succeeds and toString then throws a
				// NullPointerException. A reply of another type throws a ClassCastException
				// instead. Both are caught below, so no exception leaves this method.
				i result = (i) envelope.a();

				settings.setEmpresa(result.toString());
			} catch (Exception e) {
				e.printStackTrace();
				// On failure the exception message is stored with setIdioma, while setEmpresa
				// keeps whatever an earlier call left there. getMessage can return null, and then
				// null is what gets stored.
				settings.setIdioma(e.getMessage());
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
		
		h soapRequest = new h(settings
				.getWsBaseUrl(), 
				settings.getTokenSesion()
			);
		
		g mpEmp = new g();g mpId = new g();g mpFinca = new g();g mpToken = new g();
		mpEmp.a("NumeroDeEmpleado");mpId.a("Identificacion");mpFinca.a("Finca");mpToken.a("Token");mpEmp.b(emp);mpId.b(idEncoder.encode(id));mpFinca.b(finca);mpToken.b(token);
		mpEmp.a(String.class);mpId.a(String.class);mpFinca.a(String.class);mpToken.a(String.class);
		soapRequest.a(mpEmp);soapRequest.a(mpId);soapRequest.a(mpFinca);soapRequest.a(mpToken);
		j envelope = new j(110);
		envelope.n = true;
		envelope.a(soapRequest);
		c.a.f.a_2 httpTransport = new c.a.f.a_2(settings
				.getWsCampoUrl());
		try {
			httpTransport.a(settings.getWsRootUrl()
					+settings.getTokenSesion(),
					envelope
				);
			
			i result = (i) envelope.a();

			settings.setEmpresa(result.toString());
		} catch (Exception e) {
			// Unlike the burn alert, a failure here does not touch setIdioma, so a message stored
			// by an earlier failure remains.
			e.printStackTrace();
			Log.d(settings.getUsuario(),"Login",e);
		}
	}
		
	public void sendAlertType(
			String usuario,
			String id, 
			String idA,
			String tipo,
			String token
		){
		
		h soapRequest = new h(settings
				.getWsBaseUrl(), 
				settings.getTokenSesion()
			);
		
		g mpUser = new g();g mpId = new g();g mpAlert = new g();g mpType = new g();g mpToken = new g();
		mpUser.a("Usuario");mpId.a("Identificacion");mpAlert.a("IdAviso");mpType.a("Tipo");mpToken.a("Token");
		mpUser.b(usuario);mpId.b(idEncoder.encode(id));mpAlert.b(idA);mpType.b(tipo);mpToken.b(token);
		mpUser.a(String.class);mpId.a(String.class);mpAlert.a(String.class);mpType.a(String.class);mpToken.a(String.class);
		soapRequest.a(mpUser);soapRequest.a(mpId);soapRequest.a(mpAlert);soapRequest.a(mpType);soapRequest.a(mpToken); 

		j envelope = new j(110);
		envelope.n = true;
		envelope.a(soapRequest);
		c.a.f.a_2 httpTransport = new c.a.f.a_2(settings
				.getWsCampoUrl());
		try {
			httpTransport.a(settings.getWsRootUrl()
					+settings.getTokenSesion(),
					envelope
				);
			
			i result = (i) envelope.a();

			settings.setEmpresa(result.toString());
		} catch (Exception e) {
			e.printStackTrace();
			Log.d(settings.getUsuario(),"Login",e);
		}
	}
	
	public void sendCoordinates(
			String usuario,
			String id, 
			String lat,
			String lng,
			String distance,
			String token
		){
		
		h soapRequest = new h(settings
				.getWsBaseUrl(), 
				settings.getTokenSesion()
			);
		
		g mpUser = new g();g mpId = new g();g mpLat = new g();g mpLng = new g();g mpDistance = new g();g mpToken = new g();
		mpUser.a("Usuario");mpId.a("Identificacion");mpLat.a("Latitud");mpLng.a("Longitud");mpDistance.a("Distancia");mpToken.a("Token");
		mpUser.b(usuario);mpId.b(idEncoder.encode(id));mpLat.b(lat);mpLng.b(lng);mpDistance.b(distance);mpToken.b(token);
		mpUser.a(String.class);mpId.a(String.class);mpLat.a(String.class);mpLng.a(String.class);mpDistance.a(String.class);mpToken.a(String.class);
		soapRequest.a(mpUser);soapRequest.a(mpId);soapRequest.a(mpLat);soapRequest.a(mpLng);soapRequest.a(mpDistance);soapRequest.a(mpToken);

		j envelope = new j(110);
		envelope.n = true;
		envelope.a(soapRequest);
		c.a.f.a_2 httpTransport = new c.a.f.a_2(settings
				.getWsCampoUrl());
		try {
			httpTransport.a(settings.getWsRootUrl()
					+settings.getTokenSesion(),
					envelope
				);
			
			i result = (i) envelope.a();

			settings.setEmpresa(result.toString());
		} catch (Exception e) {
			e.printStackTrace();
			Log.d(settings.getUsuario(),"Login",e);
		}
	}
	
	public void sendSearch(
			String usuario,
			String id, 
			String search,
			String lat,
			String lng,
			String zm,
			String token
		){
		
		h soapRequest = new h(settings
				.getWsBaseUrl(), 
				settings.getTokenSesion()
			);
		
		g mpUser = new g();g mpId = new g();g mpSearch = new g();g mpLat = new g();g mpLng = new g();g mpZoom = new g();g mpToken = new g();
		// The user argument is sent under the name "NumeroDeEmpleado", not "Usuario", and the zoom
		// value under "Amplitud". Only these string names appear in the request, not the Java
		// parameter names.
		mpUser.a("NumeroDeEmpleado");mpId.a("Identificacion");mpSearch.a("Busqueda");mpLat.a("Latitud");mpLng.a("Longitud");mpZoom.a("Amplitud");mpToken.a("Token");
		// Latitude, longitude and zoom are forwarded as the caller's strings, with no parsing or
		// formatting here, so their format is up to the caller.
		mpUser.b(usuario);mpId.b(idEncoder.encode(id));mpSearch.b(search);mpLat.b(lat);mpLng.b(lng);mpZoom.b(zm);mpToken.b(token);
		mpUser.a(String.class);mpId.a(String.class);mpSearch.a(String.class);mpLat.a(String.class);mpLng.a(String.class);mpZoom.a(String.class);mpToken.a(String.class);
		soapRequest.a(mpUser);soapRequest.a(mpId);soapRequest.a(mpSearch);soapRequest.a(mpLat);soapRequest.a(mpLng);soapRequest.a(mpZoom);soapRequest.a(mpToken);

		j envelope = new j(110);
		envelope.n = true;
		envelope.a(soapRequest);
		c.a.f.a_2 httpTransport = new c.a.f.a_2(settings
				.getWsCampoUrl());
		try {
			httpTransport.a(settings.getWsRootUrl()
					+settings.getTokenSesion(),
					envelope
				);

			i result = (i) envelope.a();
			settings.setEmpresa(result.toString());

		} catch (Exception e) {
			e.printStackTrace();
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
			
			h soapRequest = new h(settings
					.getWsBaseUrl(), 
					settings.getTokenSesion()
				);
			
			g mpUsuario = new g();g mpIdentificacion = new g();
			g mpLatitud = new g();g mpLongitud = new g();
			g mpRadar = new g();g mpFinca = new g();
			g mpLote = new g();g mpToken = new g();
			mpUsuario.a("Usuario");mpIdentificacion.a("Identificacion");
			mpLatitud.a("Latitud");mpLongitud.a("Longitud");
			mpRadar.a("IdRadar");mpFinca.a("Finca");
			mpLote.a("Lote");mpToken.a("Token");
			mpUsuario.b(usuario);mpIdentificacion.b(idEncoder.encode(identificacion));
			mpLatitud.b(latitud);mpLongitud.b(longitud);
			mpRadar.b(radar);mpFinca.b(finca);
			mpLote.b(lote);mpToken.b(token);
			mpUsuario.a(String.class);mpIdentificacion.a(String.class);
			mpLatitud.a(String.class);mpLongitud.a(String.class);
			mpRadar.a(String.class);mpFinca.a(String.class);
			mpLote.a(String.class);mpToken.a(String.class);
			soapRequest.a(mpUsuario);soapRequest.a(mpIdentificacion);
			soapRequest.a(mpLatitud);soapRequest.a(mpLongitud);
			soapRequest.a(mpRadar);soapRequest.a(mpFinca);
			soapRequest.a(mpLote);soapRequest.a(mpToken);

			
			j envelope = new j(110);
			envelope.n = true;
			envelope.a(soapRequest);
			c.a.f.a_2 httpTransport = new c.a.f.a_2(settings
					.getWsCampoUrl());
			try {
				httpTransport.a(settings.getWsRootUrl()
						+settings.getTokenSesion(),
						envelope
					);
				
				i result = (i) envelope.a();

				settings.setEmpresa(result.toString());
			} catch (Exception e) {
				e.printStackTrace();
				settings.setIdioma(e.getMessage());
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
				// This stays empty when the call fails. An empty return therefore means either an
				// error or an empty reply, and the caller cannot tell which.
				String response = "";
				h soapRequest = new h(settings
						.getWsBaseUrl(), 
						settings.getTokenSesion()
					);
				
				g mpUsuario = new g();g mpContrasena = new g();g mpDispositivo = new g();g tokenApi = new g();g mpToken = new g();
				// The password is sent, encoded, under the name "Identificacion". The token
				// argument goes as "TokenAPI" and prefTokenDesa as "Token".
				mpUsuario.a("Usuario");mpContrasena.a("Identificacion");mpDispositivo.a("Dispositivo");tokenApi.a("TokenAPI");mpToken.a("Token");
				mpUsuario.b(user);mpContrasena.b(idEncoder.encode(pass));mpDispositivo.b(device);tokenApi.b(token);mpToken.b(prefTokenDesa);
				mpUsuario.a(String.class);mpContrasena.a(String.class);mpDispositivo.a(String.class);tokenApi.a(String.class);mpToken.a(String.class);
				soapRequest.a(mpUsuario);soapRequest.a(mpContrasena);soapRequest.a(mpDispositivo);soapRequest.a(tokenApi);soapRequest.a(mpToken);
				j envelope = new j(110);
				envelope.n = true;
				envelope.a(soapRequest);
				c.a.f.a_2 httpTransport = new c.a.f.a_2(settings
						.getWsCampoUrl());
				try {
					httpTransport.a(settings.getWsRootUrl()
							+settings.getTokenSesion(),
							envelope
						);
					
					i result = (i) envelope.a();
					// The reply is returned instead of stored with setEmpresa, so the stored value
					// from an earlier call is left as it was.
					response = result.toString();

				} catch (Exception e) {
					e.printStackTrace();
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
			h soapRequest = new h(settings
					.getWsBaseUrl(), 
					settings.getTokenSesion()
				);
			
			g mpUsuario = new g();g mpContrasena = new g();g mpToken = new g();
			// As in registerDevice, the password travels encoded under the name "Identificacion".
			mpUsuario.a("Usuario");mpContrasena.a("Identificacion");mpToken.a("Token");
			mpUsuario.b(user);mpContrasena.b(idEncoder.encode(pass));mpToken.b(token);
			mpUsuario.a(String.class);mpContrasena.a(String.class);mpToken.a(String.class);
			soapRequest.a(mpUsuario);soapRequest.a(mpContrasena);soapRequest.a(mpToken);

			j envelope = new j(110);
			envelope.n = true;
			envelope.a(soapRequest);
			c.a.f.a_2 httpTransport = new c.a.f.a_2(settings
					.getWsCampoUrl());
			try {
				httpTransport.a(settings.getWsRootUrl()
						+settings.getTokenSesion(),
						envelope
					);
				
				i result = (i) envelope.a();

				settings.setEmpresa(result.toString());
			} catch (Exception e) {
				e.printStackTrace();
				settings.setIdioma(e.getMessage());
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
		h soapRequest = new h(settings
				.getWsBaseUrl(), 
				settings.getTokenSesion()
			);
		
		g mpUser = new g();g mpId = new g();g mpAlert = new g();g mpToken = new g();
		mpUser.a("Usuario");mpId.a("Identificacion");mpAlert.a("IdAviso");mpToken.a("Token");
		mpUser.b(usuario);mpId.b(idEncoder.encode(id));mpAlert.b(idA);mpToken.b(token);
		mpUser.a(String.class);mpId.a(String.class);mpAlert.a(String.class);mpToken.a(String.class);
		soapRequest.a(mpUser);soapRequest.a(mpId);soapRequest.a(mpAlert);soapRequest.a(mpToken); 

		j envelope = new j(110);
		envelope.n = true;
		envelope.a(soapRequest);
		c.a.f.a_2 httpTransport = new c.a.f.a_2(settings
				.getWsCampoUrl());
		try {
			httpTransport.a(settings.getWsRootUrl()
					+settings.getTokenSesion(),
					envelope
				);
			
			i result = (i) envelope.a();

			settings.setEmpresa(result.toString());
		} catch (Exception e) {
			e.printStackTrace();
			settings.setIdioma(e.getMessage());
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
			h soapRequest = new h(settings
					.getWsBaseUrl(), 
					settings.getTokenSesion()
				);
			
			g mpUser = new g();g mpId = new g();g mpAlert = new g();g mpStatus = new g();g mpObservations = new g();g mpToken = new g();
			mpUser.a("Usuario");mpId.a("Identificacion");mpAlert.a("IdAviso");mpStatus.a("Estado");mpObservations.a("Observaciones");mpToken.a("Token");
			mpUser.b(usuario);mpId.b(idEncoder.encode(id));mpAlert.b(idA);mpStatus.b(status);mpObservations.b(observations);mpToken.b(token);
			mpUser.a(String.class);mpId.a(String.class);mpAlert.a(String.class);mpStatus.a(String.class);mpObservations.a(String.class);mpToken.a(String.class);
			soapRequest.a(mpUser);soapRequest.a(mpId);soapRequest.a(mpAlert);soapRequest.a(mpStatus);soapRequest.a(mpObservations);soapRequest.a(mpToken); 

			j envelope = new j(110);
			envelope.n = true;
			envelope.a(soapRequest);
			c.a.f.a_2 httpTransport = new c.a.f.a_2(settings
					.getWsCampoUrl());
			try {
				httpTransport.a(settings.getWsRootUrl()
						+settings.getTokenSesion(),
						envelope
					);
				
				i result = (i) envelope.a();

				settings.setEmpresa(result.toString());
			} catch (Exception e) {
				e.printStackTrace();
				settings.setIdioma(e.getMessage());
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
		
		h soapRequest = new h(settings
				.getWsBaseUrl(), 
				settings.getTokenSesion()
			);
		
		g mpUser = new g();g mpId = new g();g mpAlert = new g();
		g mpEm = new g();g mpCc = new g();g mpIdCc = new g();g mpToken = new g();;
		mpUser.a("Usuario");mpId.a("Identificacion");mpAlert.a("IdAviso");
		// The cost centre identifier is sent under the bare name "Id".
		mpEm.a("NumeroDeEmpleado");mpCc.a("CentroDeCosto");mpIdCc.a("Id");mpToken.a("Token");
		mpUser.b(usuario);mpId.b(idEncoder.encode(identificacion));mpAlert.b(idAviso);
		mpEm.b(empleado);mpCc.b(costCentre);mpIdCc.b(idCentroCosto);mpToken.b(token);
		mpUser.a(String.class);mpId.a(String.class);mpAlert.a(String.class);
		mpEm.a(String.class);mpCc.a(String.class);mpIdCc.a(String.class);mpToken.a(String.class);
		soapRequest.a(mpUser);soapRequest.a(mpId);soapRequest.a(mpAlert);soapRequest.a(mpEm);soapRequest.a(mpCc);soapRequest.a(mpIdCc);soapRequest.a(mpToken);

		j envelope = new j(110);
		envelope.n = true;
		envelope.a(soapRequest);
		c.a.f.a_2 httpTransport = new c.a.f.a_2(settings
				.getWsCampoUrl());
		try {
			httpTransport.a(settings.getWsRootUrl()
					+settings.getTokenSesion(),
					envelope
				);
			
			i result = (i) envelope.a();

			settings.setEmpresa(result.toString());
		} catch (Exception e) {
			e.printStackTrace();
			Log.d(settings.getUsuario(),"Login",e);
		}
	}
	
	//empleados y centros de costo
	
	public String requestLogin(
		String usuario,
		String id,
		String token
	
	){
		// This is empty on failure, as in registerDevice. Unlike that method, this one leaves
		// setIdioma unchanged when the call fails.
		String response = "";
		h soapRequest = new h(settings
				.getWsBaseUrl(), 
				settings.getTokenSesion()
			);
		g mpUser = new g();g mpId = new g();g mpToken = new g();
		mpUser.a("Usuario");mpId.a("Identificacion");mpToken.a("Token");
		mpUser.b(usuario);mpId.b(idEncoder.encode(id));mpToken.b(token);
		mpUser.a(String.class);mpId.a(String.class);mpToken.a(String.class);
		soapRequest.a(mpUser);soapRequest.a(mpId);soapRequest.a(mpToken);
		j envelope = new j(110);
		envelope.n = true;
		envelope.a(soapRequest);
		c.a.f.a_2 httpTransport = new c.a.f.a_2(settings
				.getWsCampoUrl());
		try {
			httpTransport.a(settings.getWsRootUrl()
					+settings.getTokenSesion(),
					envelope
				);
			
			i result = (i) envelope.a();
			response = result.toString();

		} catch (Exception e) {
			e.printStackTrace();
			Log.d(settings.getUsuario(),"Login",e);
		}
		return response;
	}
	
}
