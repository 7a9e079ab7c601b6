package headerfooter;
public class AdapterWrapper { }
