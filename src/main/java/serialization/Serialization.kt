package serialization

// The renamed Gson annotations the beans import.
typealias FieldAlias = com.google.gson.annotations.SerializedName
typealias SerializableField = com.google.gson.annotations.Expose
