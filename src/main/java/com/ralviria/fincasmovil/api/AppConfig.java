/*
 * Keeps a single, lazily created AppConfig for the whole process. It holds fixed endpoint strings
 * for the web services, the directions lookup and the update download, alongside mutable session
 * and device fields. Everything lives only in memory in that one instance, so all callers going
 * through getInstance share the same state, and a new process starts again from these defaults.
 * Most session fields start as empty strings and the flags as false, so getters return "" or false
 * rather than null until a setter stores something else.
 */
package com.ralviria.fincasmovil.api;

/**
 * Singleton con la configuración y los datos de sesión de la app.
 */
public class AppConfig {

    // --- Instancia única ---
    private static AppConfig instancia;

    // --- Servidor ---
    private String wsBaseUrl               = "https://servicios.example/ws";

    /**
     * wsRootUrl is the same base as wsBaseUrl with a trailing slash, so a relative path can be
     * appended to it directly.
     */
    private String wsCampoUrl              = "https://servicios.example/ws/wsCampo.asmx";

    private String wsRootUrl               = "https://servicios.example/ws/";

    // --- Sesión ---
    private String tokenSesion             = "";
    /**
     * Unlike the other session fields, this one starts non-empty and has no setter here, so
     * getUsuario returns this default for the life of the process.
     */
    private String usuario                 = "Mateo";
    private String fincaActual             = "";
    private String empresa                 = "";
    private String centroCosto             = "";
    private String zona                    = "";

    // --- Google ---
    private String urlDirecciones     = "https://maps.googleapis.com/maps/api/directions/json?";

    // --- Actualización de versión ---
    private String urlVersion              = "https://dl.dropbox.com/s/VERSION_FILE_ID/version.txt";

    private String urlApk                  = "https://dl.dropbox.com/s/APK_FILE_ID/FincasMovil.apk";

    private String nombreApk               = "FincasMovil.apk";

    // --- Registro del dispositivo ---
    private String tokenApi                = "";
    private String dispositivo             = "";

    /**
     * Both flags start false, so isRegistrarDispositivo and isSesionActiva report false until
     * their setters run.
     */
    private boolean registrarDispositivo   = false;
    private String ultimoMensaje           = "";

    private String planta                  = "";
    private String telefono                = "";
    private String tipoUsuario = "";
    private String direccion               = "";
    private String idUsuario               = "";
    private String nombreUsuario           = "";
    private String apellido                = "";
    private String cargo                   = "";
    private String rol                     = "";
    /**
     * setNombre writes only this field. nombreUsuario and apellido have their own setters and are
     * never derived from it.
     */
    private String nombre                  = "";
    private boolean sesionActiva           = false;

    // --- Constructor privado (Singleton) ---
    private AppConfig() { }

    // --- Método para obtener la instancia ---
    public static synchronized AppConfig getInstance() {
        if (instancia == null) {
            instancia = new AppConfig();
        }
        return instancia;
    }

    public void setSesionActiva(boolean sesionActiva) {
        this.sesionActiva = sesionActiva;
    }

    public boolean isSesionActiva()         {
        return sesionActiva;
    }

    public String getUltimoMensaje()        {
        return ultimoMensaje;
    }

    public String getWsBaseUrl()            {
        return wsBaseUrl;
    }

    public String getWsCampoUrl()           {
        return wsCampoUrl;
    }

    public String getWsRootUrl()            {
        return wsRootUrl;
    }

    public String getTipoUsuario() {
        return tipoUsuario;
    }

    public String getDireccion()               {
        return direccion;
    }

    public String getCargo()                   {
        return cargo;
    }

    public String getApellido()                {
        return apellido;
    }

    public String getTokenSesion()          {
        return tokenSesion;
    }

    public String getUsuario()          {
        return usuario;
    }

    public String getIdUsuario()               {
        return idUsuario;
    }

    public String getRol()                     {
        return rol;
    }

    public String getFincaActual()          {
        return fincaActual;
    }

    public String getPlanta()                  {
        return planta;
    }

    public String getEmpresa()          {
        return empresa;
    }

    public String getDispositivo()           {
        return dispositivo;
    }

    public String getCentroCosto()          {
        return centroCosto;
    }

    public String getNombre()          {
        return nombre;
    }

    public String getZona()             {
        return zona;
    }

    public String getNombreUsuario()           {
        return nombreUsuario;
    }

    public String getTelefono()             {
        return telefono;
    }

    public String getUrlVersion()           {
        return urlVersion;
    }

    public String getUrlApk()               {
        return urlApk;
    }

    public String getNombreApk()            {
        return nombreApk;
    }

    public String getTokenApi() {
        return tokenApi;
    }

    public boolean isRegistrarDispositivo()          {
        return registrarDispositivo;
    }

    /**
     * Any value is stored as given, including null; getTokenSesion then returns null instead of
     * the empty default.
     */
    public void setTokenSesion(String token) {
        this.tokenSesion = token;
    }

    public void setFincaActual(String fincaActual) {
        this.fincaActual = fincaActual;
    }

    public void setEmpresa(String empresa) {
        this.empresa = empresa;
    }

    public void setCentroCosto(String centroCosto) {
        this.centroCosto = centroCosto;
    }

    public void setTokenApi(String tokenApi) {
        this.tokenApi = tokenApi;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    // Sin efecto: el valor no se guarda.
    public void setIdioma(String idioma) {
    }

    // Sin efecto: el valor no se guarda.
    public void setCanal(String canal) {
    }

    // Sin efecto: el valor no se guarda.
    public void setPais(String pais) {
    }

    public void setRegistrarDispositivo(boolean registrarDispositivo) {
        this.registrarDispositivo = registrarDispositivo;
    }

    public void setZona(String zona) {
        this.zona = zona;
    }

    public void setDispositivo(String dispositivo) {
        this.dispositivo = dispositivo;
    }

    public void setNombreUsuario(String nombreUsuario) {
        this.nombreUsuario = nombreUsuario;
    }

    public void setTelefono(String telefono) {
        this.telefono = telefono;
    }

    public void setDireccion(String direccion) {
        this.direccion = direccion;
    }

    public void setIdUsuario(String idUsuario) {
        this.idUsuario = idUsuario;
    }

    public void setApellido(String apellido) {
        this.apellido = apellido;
    }

    public void setCargo(String cargo) {
        this.cargo = cargo;
    }

    public void setRol(String rol) {
        this.rol = rol;
    }

    /**
     * origen and destino are appended unchanged, so callers must pass them already in the form the
     * endpoint accepts. For example, "19.4,-99.1" and "19.5,-99.2" add
     * origin=19.4,-99.1&destination=19.5,-99.2 after the trailing ? of urlDirecciones.
     */
    public String buildDirectionsUrl(String origen, String destino) {
        return urlDirecciones + "origin=" + origen + "&destination=" + destino;
    }
}
